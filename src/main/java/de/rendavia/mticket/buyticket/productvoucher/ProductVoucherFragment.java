/*
 * Builds its view in code: a vertical layout holding a text field and a button. A click on the
 * button trims the typed code, hands it on through deliverResult with RESULT_OK and then pops the
 * back stack, so the result is on its way before the screen goes. The title is the same string as
 * the field's hint.
 */
package de.rendavia.mticket.buyticket.productvoucher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.ActivityHost;
import de.tickeos.mobile.android.R;

/**
 * Entry of a product voucher code. The code goes back to the screen that opened this one (or
 * becomes the activity's result) under the extra "code".
 */
public class ProductVoucherFragment extends ActivityHost {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Final so that the click listener below can read the field's text.
        final EditText code = new EditText(inflater.getContext());
        code.setHint(R.string.tickeos_dashboard_voucher);
        Button redeem = new Button(inflater.getContext());
        redeem.setText(R.string.tickeos_voucher_redeem);
        redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                // Trimming drops surrounding blanks, so "  AB12 " is sent as "AB12"; an empty
                // field still sends an empty string with RESULT_OK.
                data.putExtra("code", code.getText().toString().trim());
                deliverResult(Activity.RESULT_OK, data);
                // Comes after deliverResult, so the result is handed over before this screen
                // leaves the back stack.
                getEosFragmentManager().popBackStack();
            }
        });
        layout.addView(code);
        layout.addView(redeem);
        return layout;
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(R.string.tickeos_dashboard_voucher);
    }
}
