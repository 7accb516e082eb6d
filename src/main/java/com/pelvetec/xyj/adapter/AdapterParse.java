/*
 * Builds the list and grid adapters for the app's screens, each a CommAdapter subclass bound to
 * one row layout and a list of string-keyed maps. Each static factory overrides convert to read
 * fixed keys from a row's map and write them into views from the CommViewHolder. Images load
 * through BaseApplication.imageLoader, and ComParamsSet sizes each image view before its image is
 * requested. Missing keys go through String.valueOf, so they show as the text "null" instead of
 * failing. Some rows write back into their map: the banner click adds Pid, and the new-activity
 * list stores image sizes, so these maps are shared, mutable state between binds.
 */
package com.pelvetec.xyj.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.holder.CommViewHolder;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.utils.ComParamsSet;
import com.pelvetec.xyj.main.AdWebActivity;
import com.pelvetec.xyj.main.feature.ProductDetailsActivity;
import com.pelvetec.xyj.utils.BasicTool;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.valvivia.lee.tool.lyh.utils.UiSetStyle;
import com.app.librock.view.img.ImageViewSize;

import java.util.List;
import java.util.Map;

/***
 * 列表数据解析
 * 
 */
public class AdapterParse {
	private static ViewGroup.LayoutParams para = null;
	private static LayoutInflater inflater = null;

	/**
	 * Activity list rows: the image is sized first, then loaded from imgUrl, and the name is
	 * shown; an absent imgUrl becomes the URI string "null".
	 */
	public static CommAdapter<String> getActivityListAdapter(final Activity activity, final List<Map<String, Object>> data) {

		return new CommAdapter<String>(activity, data, R.layout.item_activity_list) {
			@Override
			public void convert(CommViewHolder holder, final Map<String, Object> map) {
				ImageView mImage = (ImageView) holder.getView(R.id.item_activity_list_img);
				ComParamsSet.setActivityListItemHeight(activity, mImage);
				String uri = String.valueOf(map.get("imgUrl"));
				BaseApplication.imageLoader.displayImage(uri, mImage, BaseApplication.advOptions);
				holder.setText(R.id.item_activity_list_name, String.valueOf(map.get("name")));
			}
		};
	}

	/**
	 * New-activity rows show a titled image whose view size is remembered in the row map after the
	 * first load.
	 */
	public static CommAdapter<String> getNewActivityListAdapter(final Activity activity, final List<Map<String, Object>> data) {

		return new CommAdapter<String>(activity, data, R.layout.item_new_activity_list) {
			@Override
			public void convert(CommViewHolder holder, final Map<String, Object> map) {
				TextView mTitle = (TextView) holder.getView(R.id.title);
				mTitle.setText(String.valueOf(map.get("adFullTitle")));
				Drawable img = null;
				// Expects myTypeTitle to be an Integer: 4 picks the activity icon, 5 the data
				// icon, and any other value leaves the title with no icon (null clears it).
				int myTypeTitle = (Integer) map.get("myTypeTitle");
				if (myTypeTitle == 4) {
					img = UiSetStyle.getDrawableIcon(activity, R.drawable.icon_home_good_activity);
				} else if (myTypeTitle == 5) {
					img = UiSetStyle.getDrawableIcon(activity, R.drawable.icon_home_data_good);
				}
				mTitle.setCompoundDrawables(img, null, null, null);

				ImageViewSize mImage = (ImageViewSize) holder.getView(R.id.item_activity_list_img);
				// On a rebind, the width and height saved by the listener below let the view take
				// its final size before the image arrives.
				if (map.containsKey("img_width") && map.containsKey("img_width")) {
					mImage.setAutoSize((Integer) map.get("img_width"), (Integer) map.get("img_height"));
				}

				String uri = String.valueOf(map.get("imgUrl"));
				BaseApplication.imageLoader.displayImage(uri, mImage, BaseApplication.advOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						// Writes the decoded bitmap size into the same map instance, so it
						// persists for later binds of this row for as long as the data list keeps
						// that map.
						map.put("img_width", loadedImage.getWidth());
						map.put("img_height", loadedImage.getHeight());
					}
				});
			}
		};
	}

	/**
	 * Recommendation banner cells: each image loads from imgUrl, and a tap opens a page chosen by
	 * adLinkType.
	 */
	public static CommAdapter<String> getRecommendAdapter(final Activity activity, final List<Map<String, Object>> data) {

		return new CommAdapter<String>(activity, data, R.layout.item_viewpager_image) {
			@Override
			public void convert(CommViewHolder holder, final Map<String, Object> map) {
				String imageUrl = String.valueOf(map.get("imgUrl"));
				holder.setImageByUrl(R.id.item_viewpager_image, imageUrl);
				// Captured when the row is bound; the click handler uses this value instead of
				// reading the map again.
				final String adLink = String.valueOf(map.get("adLink"));
				ImageView flLayout = (ImageView) holder.getView(R.id.item_viewpager_image);
				ComParamsSet.setRecommendHeight(activity, flLayout);
				flLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// 1显示网页，2显示产品
							String adLinkType = String.valueOf(map.get("adLinkType"));
							// Only "1" (web page) and "2" (product) do anything; any other value,
							// including a missing key read as "null", makes the tap a no-op.
							if (adLinkType.equals("1")) {
								// 网页
								Intent intent = new Intent(activity, AdWebActivity.class);
								intent.putExtra("url", adLink);
								activity.startActivity(intent);
							} else if (adLinkType.equals("2")) {
								// 产品
								Intent intent = new Intent(activity, ProductDetailsActivity.class);
								// Copies adLink into Pid on the shared row map before it is
								// serialized, so the detail screen receives the product id under
								// that key and the map keeps it afterwards.
								map.put("Pid", String.valueOf(map.get("adLink")));
								intent.putExtra("data", BasicTool.mapToJsonObj(map).toString());
								intent.putExtra("from", "homeAd");
								activity.startActivity(intent);
							}
						} catch (Exception e) {
							// Any failure while building or starting the intent is printed and the
							// tap is dropped.
							e.printStackTrace();
						}
					}
				});
			}
		};
	}

	/**
	 * Feature rows alternate between two layouts in one item view, which gives a zigzag list.
	 */
	public static CommAdapter<String> getFeatureAdapter(final Activity activity, final List<Map<String, Object>> data) {
		return new CommAdapter<String>(activity, data, R.layout.feature_item) {
			// Shared between convert and setDataForView: convert must assign it before it calls
			// setDataForView, which looks up child views only inside it.
			LinearLayout mLayout = null;

			@Override
			public void convert(CommViewHolder holder, final Map<String, Object> map) {
				int position = holder.getPosition();

				LinearLayout layout1 = (LinearLayout) holder.getView(R.id.feature_item_layout1);
				LinearLayout layout2 = (LinearLayout) holder.getView(R.id.feature_item_layout2);

				// Even positions use layout1 and tag suffix 1, odd ones use layout2 and suffix 2;
				// for example position 3 hides layout1 and fills the views tagged "name2",
				// "info2", "img2" and "textLayout2".
				if (position % 2 == 0) {
					layout1.setVisibility(View.VISIBLE);
					layout2.setVisibility(View.GONE);
					mLayout = layout1;
					setDataForView(1, map);
				} else {
					layout1.setVisibility(View.GONE);
					layout2.setVisibility(View.VISIBLE);
					mLayout = layout2;
					setDataForView(2, map);
				}
			}

			private void setDataForView(int i, final Map<String, Object> map) {
				// Views are found by tag, not id, because each half of feature_item holds the same
				// views with a 1 or 2 suffix.
				LinearLayout textLayout = (LinearLayout) mLayout.findViewWithTag("textLayout" + i);
				TextView nameTV = (TextView) mLayout.findViewWithTag("name" + i);
				TextView infoTV = (TextView) mLayout.findViewWithTag("info" + i);
				ImageView img = (ImageView) mLayout.findViewWithTag("img" + i);
				String color = String.valueOf(map.get("colour"));// #ff8826
				// Values shorter than six characters fall back to grey: a missing key gives "null"
				// (4 chars), so it becomes "#999999", while "ff8826" passes and gets "#" prepended
				// below; Color.parseColor still throws on a six-character value that is not a
				// valid colour.
				color = color.equals("") || color.length() < 6 ? "#999999" : String.valueOf(map.get("colour"));
				if (!color.startsWith("#")) {
					color = "#" + color;
				}
				textLayout.setBackgroundColor(Color.parseColor(color));
				ComParamsSet.setFeatureListItemHeight(activity, img);
				nameTV.setText(String.valueOf(map.get("name")));
				infoTV.setText(String.valueOf(map.get("detailDesc")));
				BaseApplication.imageLoader.displayImage(String.valueOf(map.get("imgUrl")), img, BaseApplication.advOptions);
			}
		};
	}

	/**
	 * Industry rows show a name over an image sized by the industry-item rule.
	 */
	public static CommAdapter<String> getIndustryAdapter(final Activity activity, final List<Map<String, Object>> data) {
		return new CommAdapter<String>(activity, data, R.layout.industry_item) {
			@Override
			public void convert(CommViewHolder holder, final Map<String, Object> map) {
				holder.setText(R.id.industry_item_name, String.valueOf(map.get("name")));
				ImageView mImage = (ImageView) holder.getView(R.id.industry_item_img);
				ComParamsSet.setIndustryListItemHeight(activity, mImage);
				BaseApplication.imageLoader.displayImage(String.valueOf(map.get("imgUrl")), mImage, BaseApplication.productListOptions);
			}
		};
	}

	/**
	 * Brand cells reuse the banner layout and height but show only the image, with no click
	 * handling.
	 */
	public static CommAdapter<String> getBrandAdapter(final Activity activity, final List<Map<String, Object>> data) {
		return new CommAdapter<String>(activity, data, R.layout.item_viewpager_image) {
			@Override
			public void convert(CommViewHolder holder, final Map<String, Object> map) {
				ImageView mImage = (ImageView) holder.getView(R.id.item_viewpager_image);
				ComParamsSet.setRecommendHeight(activity, mImage);
				BaseApplication.imageLoader.displayImage(String.valueOf(map.get("imgUrl")), mImage, BaseApplication.productListOptions);
			}
		};
	}

	/**
	 * E-coupon rows show the face value twice (once bare, once as "面值：MOP " + price) and the sale
	 * price with an "MOP " prefix.
	 */
	public static CommAdapter<String> getEcouponAdapter(final Activity activity, final List<Map<String, Object>> data) {
		return new CommAdapter<String>(activity, data, R.layout.ecoupon_item) {
			@Override
			public void convert(CommViewHolder holder, final Map<String, Object> map) {
				String price = String.valueOf(map.get("price"));
				holder.setText(R.id.ecoupon_item_price, price);
				holder.setText(R.id.ecoupon_item_price2, "面值：MOP " + price);
				holder.setText(R.id.ecoupon_item_shop, String.valueOf(map.get("companyName")));// 所属商家
				holder.setText(R.id.ecoupon_item_info, String.valueOf(map.get("describes")));
				// Plain concatenation, so a missing salesPrice shows as "MOP null".
				holder.setText(R.id.ecoupon_item_price3, "MOP " + map.get("salesPrice"));
			}
		};
	}

	public static CommAdapter<String> getTypeChildAdapter(final Activity activity, final List<Map<String, Object>> data) {
		return new CommAdapter<String>(activity, data, R.layout.type_text) {
			@Override
			public void convert(CommViewHolder holder, final Map<String, Object> map) {
				holder.setText(R.id.type_child_text, String.valueOf(map.get("name")));
			}
		};
	}

	/**
	 * Shop rows reuse the industry layout but take their label from shopName.
	 */
	public static CommAdapter<String> getShopListAdapter(final Activity activity, final List<Map<String, Object>> data) {
		return new CommAdapter<String>(activity, data, R.layout.industry_item) {
			@Override
			public void convert(CommViewHolder holder, final Map<String, Object> map) {
				holder.setText(R.id.industry_item_name, String.valueOf(map.get("shopName")));
				ImageView mImage = (ImageView) holder.getView(R.id.industry_item_img);
				ComParamsSet.setIndustryListItemHeight(activity, mImage);
				BaseApplication.imageLoader.displayImage(String.valueOf(map.get("imgUrl")), mImage, BaseApplication.productListOptions);
			}
		};
	}

	/**
	 * flag selects the price field: 1 uses price, 2 uses activityPrice, and any other value shows
	 * an empty price.
	 */
	public static CommAdapter<String> getProductListAdapter(final Activity activity, final List<Map<String, Object>> data, final int flag) {
		return new CommAdapter<String>(activity, data, R.layout.item_product) {
			@Override
			public void convert(CommViewHolder holder, final Map<String, Object> map) {
				ImageView mImage = (ImageView) holder.getView(R.id.item_product_img);
				ComParamsSet.setProductHeight(activity, mImage);
				BaseApplication.imageLoader.displayImage(String.valueOf(map.get("pimgUrl")), mImage, BaseApplication.productListOptions);
				holder.setText(R.id.item_product_name, String.valueOf(map.get("pName")));

				// 1一般，2活动
				String price = "";
				if (flag == 1) {
					price = String.valueOf(map.get("price"));
				} else if (flag == 2) {
					price = String.valueOf(map.get("activityPrice"));
				}
				holder.setText(R.id.item_product_price, price);
			}
		};
	}

	/**
	 * Same product row layout, but sized with the "look" height rule and always showing the
	 * regular price.
	 */
	public static CommAdapter<String> getPDLookAdapter(final Activity activity, final List<Map<String, Object>> data) {
		return new CommAdapter<String>(activity, data, R.layout.item_product) {
			@Override
			public void convert(CommViewHolder holder, final Map<String, Object> map) {
				ImageView mImage = (ImageView) holder.getView(R.id.item_product_img);
				ComParamsSet.setProductlookHeight(activity, mImage);
				BaseApplication.imageLoader.displayImage(String.valueOf(map.get("pimgUrl")), mImage, BaseApplication.productListOptions);
				holder.setText(R.id.item_product_name, String.valueOf(map.get("pName")));
				holder.setText(R.id.item_product_price, String.valueOf(map.get("price")));
			}
		};
	}

}
