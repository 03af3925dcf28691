package com.cyvotia.app808174.error;

import android.view.View;
import android.widget.TextView;

import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.activity.BaseActivity;

/**
    Takes the user back from the error view, to the previous history entry if there is one,
    otherwise to the view stored in the error view's tag (the feed view by default).
*/
public class ErrorPageButtonClickListener implements View.OnClickListener {
    private BaseActivity context = null;

    public ErrorPageButtonClickListener(BaseActivity context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
    	// goToPrevious drops the failed entry and returns true when it went back through history;
    	// only otherwise is a fallback view shown.
    	if (!SystemManager.getInstance().getHistorySystem().goToPrevious(context)) {
            int targetView = R.id.feedview;
            View errorPage = SystemManager.getInstance().getViewSystem().getView(R.id.errorview);

            if (errorPage != null && errorPage.getTag() != null) {
                // The tag must be an Object[] of the target view id (Integer) and optional slider
                // text (String); any other shape fails the casts.
                Object[] data = (Object[]) errorPage.getTag();
                targetView = (Integer) data[0];

                if (data.length > 1) {
                    String text = (String) data[1];
                    // The activity must have a slider_text view whenever text is supplied.
                    TextView txt = (TextView) context.findViewById(R.id.slider_text);
                    txt.setText(text);
                }
            }

            SystemManager.getInstance().getViewSystem().showView(targetView);
        }
    }
}
