/*
 * Shows the statement layout in a dialog. Pressing agree stores true under
 * SHARE_FILE_KEY_IS_AGREE_STATEMENT and closes the dialog. Every dismissal, by agree or any other
 * way, then calls the static global listener if one is set, passing the agree button as the
 * clicked view.
 */
package com.android.bc.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.android.bc.R;
import com.android.bc.util.Utility;

/**
 * The app's statement; agreeing is recorded in the share-file data, so it is asked once.
 */
public class StatementDialog extends Dialog {

    public static final String SHARE_FILE_KEY_IS_AGREE_STATEMENT = "SHARE_FILE_KEY_IS_AGREE_STATEMENT";

    /**
     * Static, so one listener serves every instance and stays until replaced; a dialog that closes
     * while it is null reports nothing.
     */
    private static View.OnClickListener mGlobalDismissListener;

    public StatementDialog(Context context) {
        super(context);
    }

    public static void setGlobalDismissListener(View.OnClickListener listener) {
        mGlobalDismissListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statement_dialog);
        final View agreeButton = findViewById(R.id.statement_agree_btn);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before dismiss, so the dismiss listener already reads the agreement as
                // stored.
                Utility.setShareFileData(getContext(), SHARE_FILE_KEY_IS_AGREE_STATEMENT, true);
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mGlobalDismissListener != null) {
                    mGlobalDismissListener.onClick(agreeButton);
                }
            }
        });
    }
}
