/*
 * Resolves a media Uri string into a file path, a title or a byte size by querying the
 * ContentResolver. A content: Uri is queried directly for one column, and only the first row is
 * read. For any other scheme, the title and size lookups search the internal audio MediaStore
 * table for a row whose display name equals the Uri's last path segment. The path lookup handles
 * content: and file: Uris and returns null for anything else. Each query closes its cursor when
 * one is returned, and a miss yields null, or 0 for the size.
 */
package zenvino.diary.agenda;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 抽取某 Uri 以便显示在 Note 中。
 */
@SuppressWarnings("WeakerAccess")
public class MediaUris {
    /**
     * 方法1：根据获得的 Uri 获得 Picture.
     * @return uri 表示的路径
     */
    public static String getPathFromUri(final Context context, final String uri) {
        // Stays null when the scheme is neither content nor file, when the query returns no
        // cursor, or when the cursor has no rows.
        String filePath = null;

        //如果是 content uri
        if (Uri.parse(uri).getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            // Query the uri with mediastore
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Uri itemUri = Uri.parse(uri);
            // Only the DATA column is requested, and ContentResolver.query may return null, hence
            // the check below.
            Cursor cursor = context.getContentResolver().query(itemUri, filePathColumn, null, null, null);
            if (cursor != null) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider's cursor
                // lacks the DATA column.
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // An empty cursor leaves filePath null.
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        }

        //如果是 File uri
        if (Uri.parse(uri).getScheme().equals(ContentResolver.SCHEME_FILE)) {
            filePath = Uri.parse(uri).getPath();
        }

        return filePath;
    }

    /**
     * 方法2：根据获得的uri获得 multimedia.
     * @return uri 绑定的title
     */
    public static String getTitleFromUri(final Context context, final String uri) {
        // Null is returned when no row is found.
        String title = null;
        String[] filePathColumn = {MediaStore.Audio.Media.TITLE};
        Uri itemUri = Uri.parse(uri);

        // From database
        if (itemUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            Cursor cursor = context.getContentResolver().query(itemUri, filePathColumn, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                if (cursor.moveToFirst()) {
                    title = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        } else {
            // From mediastore
            title = getTitleFromMediaStore(context, uri);
        }
        return title;
    }

    private static String getTitleFromMediaStore(final Context context, final String uri) {
        String title = null;
        String[] filePathColumn = {MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.TITLE};
        // The path is parsed again as a Uri so that getLastPathSegment can pick out the file name.
        // A null name becomes the literal text "null" through String.valueOf below.
        String filename = Uri.parse(Uri.parse(uri).getPath()).getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, filePathColumn, "_display_name=?", new String[]{String.valueOf(filename)}, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
            if (cursor.moveToFirst()) {
                title = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return title;
    }

    /**
     * Returns the SIZE column for a content: Uri, and otherwise the size of an internal audio
     * entry with the same file name. A miss gives 0, so 0 cannot be told apart from an empty file.
     */
    public static long getSizeFromUri(final Context context, final String uri) {
        long size = 0;
        String [] filePathColumn = {MediaStore.Audio.Media.SIZE};
        Uri itemUri = Uri.parse(uri);

        // From database
        if (itemUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            Cursor cursor = context.getContentResolver().query(itemUri, filePathColumn, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
                if (cursor.moveToFirst()) {
                    size = cursor.getLong(columnIndex);
                }
                cursor.close();
            }
        } else {
            // From mediastore
            size = getSizeFromMediaStore(context, uri);
        }

        return size;
    }

    /**
     * Works like getTitleFromMediaStore but reads SIZE, e.g. "ring.mp3" matches _display_name and
     * returns that row's size, or 0 when nothing matches.
     */
    private static long getSizeFromMediaStore(final Context context, final String uri) {
        long size = 0;
        String[] filePathColumn = {MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE};
        String filename = Uri.parse(Uri.parse(uri).getPath()).getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, filePathColumn, "_display_name=?", new String[]{String.valueOf(filename)}, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
            if (cursor.moveToFirst()) {
                size = cursor.getLong(columnIndex);
            }
            cursor.close();
        }
        return size;
    }
}
