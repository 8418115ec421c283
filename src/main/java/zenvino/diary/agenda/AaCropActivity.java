package zenvino.diary.agenda;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Asks for an image, crops its centre to the screen's aspect ratio, scales it to the screen's size
 * and writes it as JPEG to the path given in "params_data".
 */
public class AaCropActivity extends Activity {

    private static final int PICK_IMAGE = 1;

    private String outputPath;
    private int outputWidth;
    private int outputHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        outputPath = intent.getStringExtra("params_data");
        outputWidth = intent.getIntExtra("params_data1", 0);
        outputHeight = intent.getIntExtra("params_data2", 0);

        // A recreated screen is still waiting for the picker started the first time.
        if (savedInstanceState == null) {
            Intent pickIntent = new Intent(Intent.ACTION_PICK);
            pickIntent.setType("image/*");
            startActivityForResult(pickIntent, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            saveCrop(data.getData());
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void saveCrop(Uri imageUri) {
        try {
            InputStream in = getContentResolver().openInputStream(imageUri);
            Bitmap picked = BitmapFactory.decodeStream(in);
            in.close();

            int width = picked.getWidth();
            int height = picked.getHeight();
            // The largest centred part with the output's aspect ratio: a wider image loses its
            // sides, a taller one its top and bottom.
            int cropWidth = width;
            int cropHeight = height;
            if ((long) width * outputHeight > (long) height * outputWidth) {
                cropWidth = (int) ((long) height * outputWidth / outputHeight);
            } else {
                cropHeight = (int) ((long) width * outputHeight / outputWidth);
            }
            Bitmap cropped = Bitmap.createBitmap(picked, (width - cropWidth) / 2,
                    (height - cropHeight) / 2, cropWidth, cropHeight);
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, outputWidth, outputHeight, true);

            FileOutputStream out = new FileOutputStream(outputPath);
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            throw new RuntimeException("error", e);
        }
    }
}
