/*
 * Callback that AdManager.completeInit calls after SDK setup.
 */
package ad.core;

public interface Finishable {

    void finish();
}
