// Stand-in for the com.evneto photal photo picker's single-selection screen (stubs/evneto): lets the system
// gallery pick one image and returns it as a MediaFileItem list, with the caller's code as result code.
package com.evneto.photal;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.evneto.photal.model.MediaFileItem;

import java.util.ArrayList;

public class SingleSelectorActivity extends Activity {

    static final String EXTRA_CODE = "photal_code";
    static final String EXTRA_KEY = "photal_key";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = data == null ? null : data.getData();
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && uri != null) {
            ArrayList<MediaFileItem> items = new ArrayList<>();
            items.add(new MediaFileItem(queryPath(uri), uri.toString()));
            Intent result = new Intent();
            result.putParcelableArrayListExtra(getIntent().getStringExtra(EXTRA_KEY), items);
            setResult(getIntent().getIntExtra(EXTRA_CODE, RESULT_OK), result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** 文件路径：file Uri 直接取，content Uri 查询媒体库 */
    private String queryPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }
}
