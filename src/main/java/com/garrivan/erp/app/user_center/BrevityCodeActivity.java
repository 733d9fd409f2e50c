/*
 * Shows the company name and customer number from the saved configuration, and renders that number
 * as a QR image under them. onCreate binds the views and fills the text at once. A background
 * thread then writes the QR code as a JPEG under the folder chosen by getFileRoot. Only if writing
 * succeeds is the file decoded back on the UI thread into the image view.
 */
package com.garrivan.erp.app.user_center;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gartatia.libraries.helper.IPConfiguration;
import com.gartatia.libraries.helper.SaveIPConfiguration;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.dortatix.library.Utils;

import java.io.File;

public class BrevityCodeActivity extends OAAbstractNavigationActivity {
    @Bind(R.id.brevity_code)
    TextView mBrevityCodeTextView;

    @Bind(R.id.name)
    TextView mNameTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brevity_code);

        ButterKnife.bind(this);
        setTitle("公司简码");

        final ImageView imageView = (ImageView) findViewById(R.id.create_qr_iv);

        // The millisecond clock makes each visit write a new file, named qr_ followed by the
        // current millis and .jpg.
        final String filePath = getFileRoot(mActivity)
                + File.separator
                + "qr_"
                + System.currentTimeMillis()
                + ".jpg";

        // The image is a square whose side is three quarters of the width from Utils.getWidth, so
        // a width of 1080 gives 810 by 810.
        final int wh = Utils.getWidth(mActivity) * 3 / 4;
        final IPConfiguration model = SaveIPConfiguration.getUserInfo(this);

        mNameTextView.setText(model.customerName);
        mBrevityCodeTextView.setText(model.customerNumber);


        // Building and saving the QR image runs off the UI thread, so the image view may only be
        // updated through runOnUiThread below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = QRCodeUtil.createQRImage(
                        model.customerNumber,
                        wh, wh,
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher),
                        filePath
                );
                // A failed creation leaves the image view empty and shows no message.
                if (success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Uses the app-specific external files directory when external storage is mounted and that
     * directory is not null; otherwise it falls back to the internal files directory.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }

        return context.getFilesDir().getAbsolutePath();
    }
}
