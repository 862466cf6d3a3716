/*
 * Stand-in for the maker's test framework base class of the same name, which no public registry
 * serves: an empty base for the release tests.
 */
package cat.gencat.ctti.canigo.arch.test;

public abstract class BaseTest {
}
