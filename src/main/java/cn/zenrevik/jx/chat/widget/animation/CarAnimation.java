/*
 * Shows the car image for an EnterRoomMsg in an image view that may be reused for other list
 * positions. start first stops any animation the view still runs for a different position. It then
 * takes one of three paths: a fixed-size static image from the car URL when the message has no
 * frame folder, the final frame when the message is already selected, or a one-shot frame
 * animation that marks it selected. The view's tag holds a FrameAnimationTag so a later call can
 * find and stop the controller it started.
 */
package cn.zenrevik.jx.chat.widget.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zenrevik.jx.base.image.KwImageLoader;
import cn.zenrevik.jx.base.utils.DensityUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.jx.chat.msg.EnterRoomMsg;
import cn.zenrevik.jx.chat.utils.ChatUrlUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * 座驾动画
 */
public class CarAnimation {
	public static void start(Context context, String carId, EnterRoomMsg item, SimpleDraweeView carImage, int position){
		// carId must be numeric because startFrameAnimation later passes it to Integer.parseInt.
		if(context == null || !StringUtils.isNumeric(carId) || item == null || carImage == null){
			return;
		}
		
		/* 停止之前的动画 */
		stopFrameAnimation(carImage, position);
		
		/* 没有序列帧图片目录 */
		if(!StringUtils.isNotEmpty(item.carDir)){
			// The static image uses a fixed 83 by 54 dp box converted to pixels. The cast expects
			// LinearLayout params.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) carImage.getLayoutParams();
			if(params == null){
			    params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 83.0F), DensityUtil.dip2px(context, 54.0F));
			}else{
				params.width = DensityUtil.dip2px(context, 83.0F);
				params.height = DensityUtil.dip2px(context, 54.0F);
			}
			
			carImage.setLayoutParams(params);
			carImage.setImageURI(ChatUrlUtils.carImageUrl(carId));
		}
		/* 最后一帧 */
		else if(item.isSelected()){
			showLastFrame(context, carId, item.carDir, carImage, position);
		}
		/* 播放动画 */
		else{
			// The message is marked before playback so later binds take the last-frame path.
			item.setSelected(true);
			startFrameAnimation(context, carId, item.carDir, carImage, position);
		}
	}
	
	/** 显示最后一帧图片 */
	private static void showLastFrame(Context context, String carId, String carDir, ImageView imageView, int position){
		try {
			// The cast needs a FrameAnimationSimpleDraweeView; a ClassCastException lands in the
			// catch below.
			FrameAnimationSimpleDraweeView animationView = (FrameAnimationSimpleDraweeView) imageView;
			
			// While an animation is still running, its frames are left alone.
			if(!animationView.isRunning()){
				String[] fileList= new File(carDir).list();
				
				// Frames are named carDir + carId + "_" + index + ".png", and the last index is
				// taken as the file count minus one. For example, 20 files and carId 12 give
				// "<carDir>12_19.png".
				String fileFormat = "%s"+carId+"_%d.png";
				String filePath = String.format(fileFormat, carDir, fileList.length-1);
				
				int[] imageSize = KwImageLoader.getImageSize(filePath);
				// The width is the image width divided by 3 (integer division) times the screen
				// density. For example, a 300 by 180 frame at density 2.0 gives 200 by 120 pixels.
				int wantImageWidth = (int) ((imageSize[0]/3) * DensityUtil.getDensity(context));
	            int wantImageHeight = (int) ((imageSize[1]/3) * DensityUtil.getDensity(context));
	            
				Bitmap bitmap = KwImageLoader.decodeSampledBitmap(filePath, wantImageWidth, wantImageHeight);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
				if(params == null){
				    params = new LinearLayout.LayoutParams(wantImageWidth, wantImageHeight);
				}else{
					params.width = wantImageWidth;
					params.height = wantImageHeight;
				}
				
				imageView.setLayoutParams(params);
				imageView.setImageBitmap(bitmap);
			}
		} catch (Exception ex) {
			// Any failure, such as a missing folder making list() return null, is printed and
			// leaves the view unchanged.
			ex.printStackTrace();
		}
	}
	
	private static void stopFrameAnimation(ImageView imageView, int position){
		Object tag = imageView.getTag();
		if(tag != null){
			CarAnimation$FrameAnimationTag frameTag = (CarAnimation$FrameAnimationTag) tag;
			// A tag for the same position is kept, so rebinding the same row does not restart its
			// animation. Clearing the tag stops the old controller from being stopped twice.
			if(frameTag.position != position){
				/* 停止之前的动画 */
			    if(frameTag.controller.running){
			    	frameTag.controller.stop(false);
		        }
			    
			    imageView.setTag(null);
			}
		}
	}
	
	/**
	 * Records which position owns the controller now running on this view.
	 */
	private static void setFrameTag(ImageView imageView, int position, FrameAnimationController controller){
		CarAnimation$FrameAnimationTag tag = new CarAnimation$FrameAnimationTag();
		tag.controller = controller;
		tag.position = position;
		
		imageView.setTag(tag);
	}
	
	private static void startFrameAnimation(final Context context, String viewId, String viewAnimalPath, final ImageView imageView, int position){
		try {
			if(StringUtils.isNotEmpty(viewId)){
				String[] fileList= new File(viewAnimalPath).list();
				
				// The size comes from the last frame, just as in showLastFrame, so the final frame
				// shown later matches the animation's box.
				String fileFormat = "%s"+viewId+"_%d.png";
				String filePath = String.format(fileFormat, viewAnimalPath, fileList.length-1);
		
				int[] imageSize = KwImageLoader.getImageSize(filePath);
				int wantImageWidth = (int) ((imageSize[0]/3) * DensityUtil.getDensity(context));
                int wantImageHeight = (int) ((imageSize[1]/3) * DensityUtil.getDensity(context));
                
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
    			if(params == null){
    			    params = new LinearLayout.LayoutParams(wantImageWidth, wantImageHeight);
    			}else{
    				params.width = wantImageWidth;
    				params.height = wantImageHeight;
    			}
    			imageView.setLayoutParams(params);
    			
    			FrameAnimationController controller = new FrameAnimationController((FrameAnimationSimpleDraweeView)imageView, imageView.getHandler());
				// Plays the frames only once, then stays on the last one.
				controller.setLoop(false);//不循环播放
				controller.start(viewAnimalPath, Integer.parseInt(viewId), wantImageWidth, wantImageHeight);
				// The tag is stored only after start returns, so a failed start leaves no
				// controller for stopFrameAnimation to find.
				setFrameTag(imageView, position, controller);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
