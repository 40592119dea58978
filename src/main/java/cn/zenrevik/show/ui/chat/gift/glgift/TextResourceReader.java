/*
 * Reads a raw Android resource, such as shader source, into a single string.
 */
package cn.zenrevik.show.ui.chat.gift.glgift;

import android.content.Context;
import android.content.res.Resources;

import cn.zenrevik.base.util.IOUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextResourceReader {

    /**
     * Each line is appended with a '\n', including the last, so line endings come out as '\n'
     * whatever the file used. I/O errors and missing resources are rethrown unchecked with the
     * resource id.
     */
    public static String readRawResource(Context context, int resourceId) {
        final StringBuilder body = new StringBuilder();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            inputStream = context.getResources().
                    openRawResource(resourceId);

            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            String nextLine;

            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        } catch (IOException e) {
            throw new RuntimeException(
                    "Could not open resource: " + resourceId, e);
        } catch (Resources.NotFoundException nfe) {
            throw new RuntimeException("Resource not found: "
                    + resourceId, nfe);
        } finally {
            // The streams are closed in reverse order of opening, on every path, including
            // failures.
            IOUtils.closeIoStream(bufferedReader);
            IOUtils.closeIoStream(inputStreamReader);
            IOUtils.closeIoStream(inputStream);
        }
        return body.toString();
    }

}
