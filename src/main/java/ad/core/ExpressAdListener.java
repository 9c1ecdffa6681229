/*
 * Marks feed ad listeners and adds nothing to BaseAdListener's callbacks.
 */
package ad.core;

public interface ExpressAdListener extends BaseAdListener {
}
