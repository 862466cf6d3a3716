/*
 * Stand-in for the maker's core framework class of the same name, which no public registry
 * serves: holds the details text of a ModuleException.
 */
package cat.gencat.ctti.canigo.arch.core.exceptions;

import java.io.Serializable;

public class ExceptionDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String details;

    public ExceptionDetails(String details) {
        this.details = details;
    }

    public String getDetails() {
        return details;
    }
}
