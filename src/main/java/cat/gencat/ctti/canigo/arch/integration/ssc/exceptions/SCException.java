/*
 * Exception that records the class, method and cause text of a failure together with the original
 * throwable. It builds its detail message from these parts.
 */
package cat.gencat.ctti.canigo.arch.integration.ssc.exceptions;

import cat.gencat.ctti.canigo.arch.core.exceptions.ExceptionDetails;
import cat.gencat.ctti.canigo.arch.core.exceptions.ModuleException;

/**
 * Excepció que estén {@link ModuleException} amb les dades afegides
 */

public class SCException extends ModuleException {

    private final String classe;
    private final String metode;
    private final String causa;
    /**
     * Kept in its own field even though it is also handed to the superclass.
     */
    private final Throwable excepcioBase;
    
    private static final long serialVersionUID = 1L;

    public SCException(final String classe, final String metode, final String causa, final Throwable excepcioBase) {
        // Each part is wrapped in brackets. For example, classe "A", metode "b" and causa "x" give
        // "[A][b][x]". A null causa shows as "[null]".
        super(excepcioBase, new ExceptionDetails("[" + classe + "][" + metode + "][" + causa + "]"));
        this.classe = classe;
        this.metode = metode;
        this.causa = causa;
        this.excepcioBase = excepcioBase;
    }

    public String getClasse() {
        return classe;
    }

    public String getMetode() {
        return metode;
    }

    public String getCausa() {
        return causa;
    }

    public Throwable getExcepcioBase() {
        return excepcioBase;
    }
}
