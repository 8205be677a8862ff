/*
 * Builds a vertical layout in code with the prompt and three buttons. Each button may set the
 * never-ask flag, may ask GameActivity to rate the app, and then closes the dialog.
 */
package com.quanevo.bfg.placeholder.UI;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevo.bfg.placeholder.GameActivity;
import com.quanevo.cc5.R;

/**
 * Rate and Never stop the asking ("never_rate_dialog"); Later just closes.
 */
public class RateAppDialog extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.rate_dialog_title);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(R.string.rate_dialog_text);
        layout.addView(text);
        addButton(layout, R.string.rate_dialog_rate, true, true);
        addButton(layout, R.string.rate_dialog_never, false, true);
        addButton(layout, R.string.rate_dialog_later, false, false);
        setContentView(layout);
    }

    /**
     * bRate calls GameActivity.rateApp and bNever stores 1 under never_rate_dialog. The flag is
     * written before rating, and finish runs for every button.
     */
    private void addButton(LinearLayout layout, int nTextId, final boolean bRate, final boolean bNever)
    {
        Button button = new Button(this);
        button.setText(nTextId);
        button.setOnClickListener(v ->
        {
            if (bNever)
                GameActivity.m_SharedPreferences.edit().putInt("never_rate_dialog", 1).apply();
            if (bRate)
                GameActivity.getGameActivity().rateApp();
            finish();
        });
        layout.addView(button);
    }
}
