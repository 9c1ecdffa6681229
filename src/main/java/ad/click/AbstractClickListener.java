/*
 * Base click listener: subclasses put their logic in handleClick, and onClick runs it before
 * handing the view to the Sensors Data click tracker.
 */
package ad.click;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class AbstractClickListener implements View.OnClickListener {
    public abstract void handleClick(View view);

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View v) {
        // handleClick runs first, so an exception thrown from it skips the tracking call below.
        handleClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
