/*
 * Stand-in for the maker's core framework class of the same name, which no public registry
 * serves: a plain checked exception whose message is the details text.
 */
package cat.gencat.ctti.canigo.arch.core.exceptions;

public class ModuleException extends Exception {

    private static final long serialVersionUID = 1L;

    public ModuleException(Throwable cause, ExceptionDetails exceptionDetails) {
        super(exceptionDetails.getDetails(), cause);
    }
}
