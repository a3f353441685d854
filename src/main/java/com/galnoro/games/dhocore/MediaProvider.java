/*
 * Loads game images from the server through the Universal Image Loader singleton, which the
 * constructor configures once with memory and disk caching. Every picture goes through the
 * server's thumb.php with a pic path and an x width in pixels, taken from one of three dp sizes
 * via DHMainActivity.dpToPx. Map markers get their bitmap asynchronously and have their icon
 * replaced when loading completes, while ImageView loads hand the view to displayImage directly.
 */
package com.galnoro.games.dhocore;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.galnoro.games.dho.DHMainActivity;
import com.galnoro.games.dho.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class MediaProvider {

	/**
	 * Requested widths in dp: 48 for map marker icons, 100 for thumbnails and 200 for detail
	 * images; each is converted to pixels before it is put in the URL.
	 */
	public static final int DP_ICON = 48,DP_THUMB=100,DP_FULL=200;
	
	DHMainActivity dhAct;
	private ImageLoader imageLoader;

	public MediaProvider(DHMainActivity dhMainActivity) {
		dhAct = dhMainActivity;

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				dhAct).defaultDisplayImageOptions(defaultOptions).build();

		// getInstance returns the library's shared loader, so init here configures it for all
		// callers in the app.
		this.imageLoader = ImageLoader.getInstance();

		imageLoader.init(config);

	}

	public void loadNPCMarker(String npcId, final Marker m) {

		// The marker keeps its current icon until the download completes; a failed load leaves it
		// unchanged because only onLoadingComplete is overridden.
		imageLoader.loadImage(getNPCIconURI(npcId),
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						m.setIcon(BitmapDescriptorFactory.fromBitmap(loadedImage));
					}
				});

	}

	public void loadMapItemMarker(String tag, final Marker m) {
		// A null or empty tag skips the network and uses the bundled itempack drawable right away.
		if (tag == null || "".equals(tag)) {
			m.setIcon(BitmapDescriptorFactory
					.fromResource(R.drawable.itempack));
		} else {
			imageLoader.loadImage(getItemIconURI(tag),
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							m.setIcon(BitmapDescriptorFactory
									.fromBitmap(loadedImage));
						}
					});
		}

	}

	public void loadWayMarker(String tag, final Marker m) {
		imageLoader.loadImage(getWayThumbURI(tag),
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						m.setIcon(BitmapDescriptorFactory.fromBitmap(loadedImage));
					}
				});

	}

	public void loadItemThumb(String tag, ImageView img) {

		// displayImage binds the load to the ImageView, so the image is set on the view when it is
		// ready.
		imageLoader.displayImage(getItemThumbURI(tag), img);

	}

	public void loadItemDetail(String itemTag, ImageView itemDet) {
		imageLoader.displayImage(getItemBigURI(itemTag), itemDet);
	}

	public void loadNPCThumb(String npcId, ImageView img) {
		imageLoader.displayImage(getNPCThumbURI(npcId), img);		
	}

	public void loadTrapThumb(String tag, String demonTag, ImageView img) {
		imageLoader.displayImage(getTrapThumbURI(tag,demonTag), img);		
	}

	public void loadTrapDetail(String trapTag, String demonTag,
			ImageView trapDet) {
		imageLoader.displayImage(getTrapBigURI(trapTag, demonTag), trapDet);
		
	}

	private String getNPCIconURI(String npcId) {
		// Example: on a device where dpToPx(48) returns 96, the query ends in x=96.
		int px = DHMainActivity.dpToPx(DP_ICON);
		return DHRest.BASE + "/thumb.php?pic=dh/npc/thumb/" + npcId + ".png&x="+px;
	}

	private String getNPCThumbURI(String npcId) {
		int px = DHMainActivity.dpToPx(DP_THUMB);
		return DHRest.BASE + "/thumb.php?pic=dh/npc/thumb/" + npcId + ".png&x="+px;
	}

	private String getWayThumbURI(String wayTag) {
		int px = DHMainActivity.dpToPx(DP_ICON);
		return DHRest.BASE + "/thumb.php?pic=dh/way/" + wayTag+ ".png&x="+px;
	}

	private String getItemBigURI(String itemTag) {
		int px = DHMainActivity.dpToPx(DP_FULL);
		return DHRest.BASE + "/thumb.php?pic=dh/items/big/" + itemTag+ ".png&x="+px;
	}

	private String getItemThumbURI(String itemTag) {
		int px = DHMainActivity.dpToPx(DP_THUMB);
		return DHRest.BASE + "/thumb.php?pic=dh/items/big/" + itemTag+ ".png&x="+px;
	}

	
	/**
	 * demonTag takes precedence: when it is present the demons path is used and itemTag is
	 * ignored, otherwise the traps path is used.
	 */
	private String getTrapThumbURI(String itemTag, String demonTag) {
		int px = DHMainActivity.dpToPx(DP_THUMB);
		if (demonTag == null){
			return DHRest.BASE + "/thumb.php?pic=dh/traps/big/" + itemTag+ ".png&x="+px;
		}
		return DHRest.BASE + "/thumb.php?pic=dh/demons/big/" + demonTag+ ".png&x="+px;
		
	}

	private String getTrapBigURI(String itemTag, String demonTag) {
		int px = DHMainActivity.dpToPx(DP_FULL);
		if (demonTag == null){
			return DHRest.BASE + "/thumb.php?pic=dh/traps/big/" + itemTag+ ".png&x="+px;
		}
		return DHRest.BASE + "/thumb.php?pic=dh/demons/big/" + demonTag+ ".png&x="+px;
	}

	private String getTrapIconURI(String trapTag) {
		int px = DHMainActivity.dpToPx(DP_ICON);
		return DHRest.BASE + "/thumb.php?pic=dh/traps/big/" + trapTag+ ".png&x="+px;
	}
	
	private String getItemIconURI(String itemTag) {
		int px = DHMainActivity.dpToPx(DP_ICON);
		// Only the item icon URL adds b=1 to the query.
		return DHRest.BASE + "/thumb.php?b=1&pic=dh/items/big/" + itemTag+ ".png&x="+px;
	}
	
	
}
