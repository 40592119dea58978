/*
 * Shows a splash image ad in the welcome layout and reports its tracking events. displaySplash
 * makes the ad views visible and wires clicks on the image and background to skip4OpenUrl, and the
 * skip label to skip. It shows the skip countdown after the skip offset, then loads the picture
 * from the local cache through getPic or downloads it with Glide and caches it through saveBitmap.
 * Once shown, adOver reports the ad length in ms to the callback; a failed download goes to
 * errorCallback. onDestroy sets the destroyed flag that the delayed skip task checks, clears
 * pending countdown posts and recycles the cached bitmap.
 */
package cn.zenrevik.kwmusiccar.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.image.BitmapUtils;
import cn.zenrevik.base.image.Utils;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.kwmusiccar.ad.entity.AdImgEntity;
import cn.zenrevik.kwmusiccas.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AdImgCtrl {
    private final Activity activity;
    final TencentAdController.IAdCallback adCallback;
    final TencentAdController.IAdCallbackError errorCallback;
    final ImageView adBg;
    final ImageView adCentre;
    final TextView adSkip;
    private Bitmap pic;
    Handler skipHandler;
    private View adLable;
    /**
     * Set by onDestroy and read by the delayed skip task so it does not touch views after
     * teardown.
     */
    private boolean destroyed;

    private AdImgCtrl(Activity activity, TencentAdController.IAdCallback adCallback,
                      TencentAdController.IAdCallbackError errorCallback) {
        this.activity = activity;
        this.adCallback = adCallback;
        this.errorCallback = errorCallback;
        // Views are looked up in the activity's current layout, so the welcome ad layout must be
        // set before construction.
        adBg = (ImageView) activity.findViewById( R.id.welcome_ad_bg );
        adCentre = (ImageView) activity.findViewById( R.id.welcome_ad_centre );
        adSkip = (TextView) activity.findViewById( R.id.welcome_ad_skip );
        adLable = activity.findViewById( R.id.ad_lebal );

    }

    final void adOver(int second) {
        if ( adCallback != null ) {
            // Converts seconds to ms for the callback, e.g. a duration of 5 becomes imgEnd(5000).
            adCallback.imgEnd( second * 1000 );
        }
    }

    public static AdImgCtrl getInstance(Activity activity, TencentAdController.IAdCallback adCallback,
                                        TencentAdController.IAdCallbackError errorCallback) {
        // Each call builds a new controller bound to the given activity.
        return new AdImgCtrl( activity, adCallback, errorCallback);
    }

    public static Bitmap getPic(String url, int w, int h) {
        String savePath = TencentAdController.getSavePath( url );
        File file = new File( savePath );
        Bitmap bm = null;
        if ( file.exists() ) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // First pass reads only the image bounds so that calculateInSampleSize can choose a
            // downscale factor for the target w by h. The second pass decodes the scaled bitmap.
            // Returns null when no cached file exists.
            BitmapFactory.decodeFile( savePath, options );
            int sampleSize = BitmapUtils.calculateInSampleSize( options, w, h );
            // 根据sampleSize进行Bitmap的压缩
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inSampleSize = sampleSize;
            op.inPurgeable = true;
            op.inInputShareable = true;
            bm = BitmapFactory.decodeFile( savePath, op );
        }
        return bm;
    }


    final void paramEvents(String event, String action) {
        String params = "";
        if ( !TextUtils.isEmpty( action ) ) {
            // Only an action adds a parameter, e.g. "skip" gives "action=skip"; without one the
            // report is sent with empty params.
            params += "action=" + action;
        }
        AdserviceLogMgr.cgiReport(event, params);
    }

    public static void saveBitmap(Bitmap bitmap, String name) {
        String savePath = DirUtils.getDirectory(22);
        File file;
        try {
            // The name is appended directly to the directory path. An IOException is printed and
            // not rethrown.
            file = new File(savePath + name);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    final void startSkipTime(final int recLen) {
        skipHandler = new Handler();
        skipHandler.post( new Runnable() {
            // Countdown copy of the remaining seconds. Example: duration 5 and skip offset 2 give
            // 3, so the label shows 3, 2, 1, 0 one second apart and then stops reposting.
            int rec_Len = recLen;

            @Override
            public void run() {
                adSkip.setText( String.valueOf("跳过广告 " + rec_Len + "s"));
                if ( rec_Len > 0 ) {
                    skipHandler.postDelayed( this, 1000 );
                } else {
                    skipHandler.removeCallbacks( this );
                }
                rec_Len--;
            }
        } );

    }

    /**
     * display welcome image ad
     */
    public void displaySplash(final AdImgEntity rs) {
        adBg.setVisibility( View.VISIBLE );
        adCentre.setVisibility( View.VISIBLE );
        adLable.setVisibility( View.VISIBLE );

        final String clickThrough = rs.clickThrough;
        final String clickTracking = rs.clickTracking;
        final String clickThirdPartyTracking = rs.clickThirdPartyTracking; // 第三方点击监测
        // Image and background clicks do the same thing: open the click-through URL and send both
        // click tracking reports.
        adCentre.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( adCallback != null ) {
                    adCallback.skip4OpenUrl( clickThrough );
                }
                // 点击监测
                paramEvents( clickTracking, null);

                // 第三方点击监测上报
                paramEvents( clickThirdPartyTracking, null);
            }
        } );
        adBg.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( adCallback != null ) {
                    adCallback.skip4OpenUrl( clickThrough );
                }
                // 点击监测
                paramEvents( clickTracking, null);

                // 第三方点击监测上报
                paramEvents( clickThirdPartyTracking, null);

            }
        } );

        final String trackingEvents = rs.trackingEvents;
        final String thirdPartyTracking = rs.thirdPartyTracking;
        adSkip.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( adCallback != null ) {
                    adCallback.skip();
                }
                // A skip is reported on the tracking events URL with action "skip".
                paramEvents( trackingEvents, "skip" );

            }
        } );
        final int skipoffset = rs.skipoffset;
        final int duration = rs.duration;
        // The skip label appears only after skipoffset seconds and then counts down the rest of
        // the ad's duration.
        MessageManager.getInstance().postDelayed( skipoffset * 1000,
                new MessageManager.Runner() {
                    @Override
                    public void call() {
                        if ( destroyed ) {
                            return;
                        }
                        adSkip.setVisibility( View.VISIBLE );
                        startSkipTime( duration - skipoffset );
                    }
                } );
        if ( DeviceUtils.isVertical() ) {
            // The target is square, using one screen dimension for both sides, chosen by
            // orientation.
            pic = getPic( rs.staticResource, DeviceUtils.WIDTH, DeviceUtils.WIDTH );
        } else {
            pic = getPic( rs.staticResource, DeviceUtils.HEIGHT, DeviceUtils.HEIGHT );
        }
        // Cache hit: show the image, send the view reports and end the ad at once; otherwise
        // download with Glide.
        if ( pic != null) {
            adCentre.setImageBitmap( pic );
            adBg.setImageBitmap( Utils.toBackgroundBitmap(pic));
            paramEvents( trackingEvents, "view" );
            paramEvents( thirdPartyTracking, null );
            adOver( duration );

        } else {
            // 加载图片
            GlideUrl url = Utils.toGlideUrl( rs.staticResource );
            final String fileName = KwFileUtils.getFullFileNameByPath( rs.staticResource );
            Glide.with( activity ).asBitmap().load( url ).into( new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    adCentre.setImageBitmap( resource );
                    adBg.setImageBitmap( Utils.toBackgroundBitmap( resource ) );
                    paramEvents( trackingEvents, "view" );
                    paramEvents( thirdPartyTracking, null );
                    adOver( duration );
                    // The downloaded bitmap is cached under the URL's file name.
                    saveBitmap( resource, fileName );
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // A failed download reports through errorCallback, and the ad is never marked
                    // as shown.
                    errorCallback.callbackError();
                }
            } );
        }
    }

    public void onDestroy() {
        destroyed = true;
        if (skipHandler != null) {
            // Removes every pending countdown post so the label stops updating.
            skipHandler.removeCallbacksAndMessages(null);
        }
        if (pic != null && !pic.isRecycled()) {
            pic.recycle();
            pic = null;
            System.gc();
        }
    }
}
