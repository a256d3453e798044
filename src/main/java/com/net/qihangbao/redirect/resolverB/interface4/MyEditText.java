package com.net.qihangbao.redirect.resolverB.interface4;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An edit text that keeps the cursor at the end of the text. It ignores a touch-down that arrives
 * within 500 ms of the previous touch-down.
 */
public class MyEditText extends AppCompatEditText {

    private long lastTime = 0;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Any selection change, whether from a tap or from code, is reset to the end of the text.
        setSelection(getText().length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                long currentTime = System.currentTimeMillis();
                // The time is updated even for ignored touches. Touch-downs at 0, 300 and 700 ms
                // therefore let only the first one reach super.
                if (currentTime - lastTime < 500) {
                    lastTime = currentTime;
                    return true;
                }

                lastTime = currentTime;
                break;
            }
        }

        return super.onTouchEvent(event);
    }
}
