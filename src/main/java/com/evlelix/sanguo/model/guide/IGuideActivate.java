/*
 * Condition each GuideType step supplies; while it returns true, the step stays active below level
 * 10.
 */
package com.evlelix.sanguo.model.guide;

public interface IGuideActivate {

    boolean isActiviated();
}
