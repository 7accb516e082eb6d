/*
 * Shows the signed-in member's profile page: avatar, nickname, counts and a grid of shortcuts,
 * each opening another screen. Visibility changes (onResume, onHiddenChanged) fetch member info
 * through httpPost(1) when logged in, and UserCenterTask writes the result into the shared
 * BaseMainApp state before textSetData redraws from it. Tapping the avatar opens showChoiceDialog,
 * which launches the gallery (request 2) or camera (request 1). onActivityResult shrinks the
 * returned image into currentBitmap and uploads it with httpPost(2); the upload callback then
 * shows that same bitmap. Logged-out users are sent to the login screen for every tap except
 * update check and settings.
 */
package com.pelvetec.xyj.main.frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.bean.User;
import com.app.librock.view.img.CircularImageView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.ShakeActivity;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.share.tool.service.CheckUpDateAppService;
import com.pelvetec.xyj.main.usercent.CancelOrderActivity;
import com.pelvetec.xyj.main.usercent.MyCollectionActivity;
import com.pelvetec.xyj.main.usercent.MyCouponsListActivity;
import com.pelvetec.xyj.main.order.OrderListActivity;
import com.pelvetec.xyj.main.usercent.OrderReturnActivity;
import com.pelvetec.xyj.main.usercent.OrderStatusActivity;
import com.pelvetec.xyj.main.usercent.OrderToCommentListActivity;
import com.pelvetec.xyj.main.usercent.SecurityActivity;
import com.pelvetec.xyj.main.usercent.UserInfoActivity;
import com.pelvetec.xyj.main.usercent.UserSettingActivity;
import com.pelvetec.xyj.main.usercent.UserXimiActivity;
import com.pelvetec.xyj.utils.BasicTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * •通过拍照更换头像1
 * •通过本地上传更改头像2
 * 
 */

public class UserFrag extends BaseFragment implements View.OnClickListener {
	private CircularImageView headImg;
	private TextView nickNameTV, collectGoodsNumTV, collectShopNumTV,
			orderNumTV, ximiTV;
	private View view;
	private Activity activity;
	/**
	 * Halved copy of the last picked or captured photo; the upload request encodes it and the
	 * success callback displays it, so it must stay unrecycled until then.
	 */
	private Bitmap currentBitmap;
	/**
	 * Index picked in the source dialog: 0 gallery, 1 camera, -1 nothing chosen yet.
	 */
	private int whichChoose = -1;
	/**
	 * Divisor for both sides of a new avatar, e.g. a 640x480 photo is uploaded as 320x240.
	 */
	private int SCALE = 2;// 照片缩小比例

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_user, container, false);
		initView();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	private void initView() {
		// The avatar and info icon get the fragment as listener directly; the four counts make
		// their parent cell clickable instead, and the order row and scroll list are wired by
		// walking their children.
		headImg = (CircularImageView) view.findViewById(R.id.head_portrait);
		ImageView infoImg = (ImageView) view.findViewById(R.id.user_center_info);
		nickNameTV = (TextView) view.findViewById(R.id.user_center_username);
		collectGoodsNumTV = (TextView) view
				.findViewById(R.id.user_center_collect_goods);
		collectShopNumTV = (TextView) view
				.findViewById(R.id.user_center_collect_shop);
		orderNumTV = (TextView) view.findViewById(R.id.user_center_my_order);
		ximiTV = (TextView) view.findViewById(R.id.user_center_my_ximi);
		LinearLayout orderbtnLayout = (LinearLayout) view
				.findViewById(R.id.order_btn_layout);
		LinearLayout itemBtnLayout = (LinearLayout) view
				.findViewById(R.id.scrollView_layout);

		headImg.setOnClickListener(this);
		infoImg.setOnClickListener(this);
		setCliclListenterForParentView(collectGoodsNumTV);
		setCliclListenterForParentView(collectShopNumTV);
		setCliclListenterForParentView(orderNumTV);
		setCliclListenterForParentView(ximiTV);

		setCliclListenterForChildView(orderbtnLayout);
		setCliclListenterForScrollViewItem(itemBtnLayout);
	}

	/**
	 * 动态绑定滚动条中的点击地方
	 * 
	 */
	private void setCliclListenterForScrollViewItem(
			LinearLayout scrollViewLayout) {
		// Every direct child here must be a LinearLayout, or the cast throws; only grandchildren
		// tagged "btn" receive the listener, so other decoration inside a row stays inert.
		int len = scrollViewLayout.getChildCount();
		for (int i = 0; i < len; i++) {
			LinearLayout pLayout = (LinearLayout) scrollViewLayout
					.getChildAt(i);
			int cLen = pLayout.getChildCount();
			for (int j = 0; j < cLen; j++) {
				View mView = pLayout.getChildAt(j);
				if (mView.getTag() != null && mView.getTag().equals("btn")) {
					mView.setOnClickListener(this);
				}
			}
		}
	}

	private void setCliclListenterForChildView(LinearLayout parentView) {
		// Requires every child of the order row to be a TextView, since each one is cast before
		// the listener is set.
		int len = parentView.getChildCount();
		for (int i = 0; i < len; i++) {
			TextView mTextView = (TextView) parentView.getChildAt(i);
			mTextView.setOnClickListener(this);
		}

	}

	private void setCliclListenterForParentView(TextView childView) {

		// The whole cell containing the count becomes the tap target, so onClick sees the parent's
		// id, not the TextView's.
		LinearLayout mLayout = (LinearLayout) childView.getParent();
		mLayout.setOnClickListener(this);
	}

	/**
	 * 每次重新回来设置在获取数据
	 */

	@Override
	public void onResume() {
		super.onResume();
		// Logged in, the member info is fetched again so counts changed on other screens show up;
		// logged out, the fields are reset to blanks and the default avatar.
		if (BaseMainApp.getInstance().isLogin) {
			httpPost(1, "");
		} else {
			textSetData();
		}
	}

	/**
	 * 设置隐藏与显示
	 * 
	 */

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only the change to visible with a logged-in user triggers a fetch; hiding, or showing
		// while logged out, leaves the views as they are.
		if (!hidden) {
			if (BaseMainApp.getInstance().isLogin) {
				httpPost(1, "");
			}
		}
	}

	/**
	 * flag 1 fetches member info by mid in the URL with no body; flag 2 uploads currentBitmap as
	 * an encoded string under a millisecond-stamped .jpg name. msg becomes the loading text shown
	 * by the callback.
	 */
	private void httpPost(int flag, String msg) {
		try {
			RequestParams params = null;
			String relativeUrl = "";
			if (flag == 1) {
				relativeUrl = "member/999999/memberInfo/"
						+ BaseMainApp.getInstance().mid;
			} else if (flag == 2) {
				params = new RequestParams();
				JSONObject object = new JSONObject();
				object.put("mid", BaseMainApp.getInstance().mid);
				object.put("type", "memLogo");
				object.put("imgName", System.currentTimeMillis() + ".jpg");
				object.put("imgData", BasicTool.bitmaptoString(currentBitmap));
				params.put("param", object);
				relativeUrl = "common/999999/uploadImg";
			}
			postRequest(getActivity(), relativeUrl, params, new UserCenterTask(
					getActivity(), flag, msg));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callback shared by both requests; flag picks how the "data" object of the reply is read and
	 * msg is the progress text.
	 */
	private class UserCenterTask extends AsyncCallBack {
		int flag = 1;
		String msg = "";

		public UserCenterTask(Context context, int flag, String msg) {
			super(context);
			this.flag = flag;
			this.msg = msg;
		}

		@Override
		public String getLoadingMsg() {
			return msg;
		}

		@Override
		public boolean isCancelable() {
			// The info fetch may be cancelled by the user, while the avatar upload may not.
			if (flag == 1)
				return true;
			else
				return false;
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			try {
				JSONObject object = result.getJSONObject("data");
				if (flag == 2) {
					// The server's message is shown whatever the state; only state "0" swaps the
					// avatar, 1500 ms later, to the bitmap that was sent.
					String state = object.getString("state");
					Toast.makeText(activity, object.getString("message"), 2000)
							.show();
					if (state.equals("0")) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								headImg.setImageBitmap(currentBitmap);
							}
						}, 1500);
					}
				} else if (flag == 1) {
					String state = object.getString("state");
					// On state "0" the reply refreshes the shared session: mid, login flag and a
					// User parsed by Gson from the full memberInfo JSON, and only then is the
					// screen redrawn from it.
					if (state.equals("0")) {

						JSONObject memberInfo = object
								.getJSONObject("memberInfo");
						String jsonStr = memberInfo.toString();
						BaseMainApp.getInstance().mid = memberInfo
								.getString("mid");
						BaseMainApp.getInstance().isLogin = true;
						BaseMainApp.getInstance().user = new Gson().fromJson(
								jsonStr, User.class);
						textSetData();
					} else if (state.equals("1")) {
						Toast.makeText(activity, object.getString("message"), 2000)
								.show();
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1000 with result 10002 only redraws from the current session state, without a
		// network fetch.
		if (requestCode == 1000 && resultCode == 10002) {
			textSetData();
		}
		if (resultCode == Activity.RESULT_OK && null != data) {
			Bitmap bitmap = null;
			// Request 1 is the camera, whose result carries the image directly in the "data"
			// extra; any other request code, such as 2 from the gallery, is read through its
			// content Uri.
			if (requestCode == 1) {
				bitmap = (Bitmap) data.getExtras().get("data");
			} else {
				try {
					// 获取路径
					Uri uri = data.getData();
					// 从路径获取图片
					String path = getAbsoluteImagePath(uri);
					// A null path skips the size check below and the bitmap is still decoded from
					// the Uri.
					File file = path == null ? null : new File(path);
					// 文件小于1M
					if (file != null && file.length() > 1048576) {
						Toast.makeText(getActivity(),
								getString(R.string.user_img_too_big),
								Toast.LENGTH_SHORT).show();
						return;
					}
					// 获取位图
					bitmap = MediaStore.Images.Media.getBitmap(getActivity()
							.getContentResolver(), data.getData());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bitmap != null) {

				// The scaled copy replaces currentBitmap before the full-size one is recycled, and
				// the upload then reads currentBitmap.
				Bitmap smallBitmap = BasicTool.zoomBitmap(bitmap,
						bitmap.getWidth() / SCALE, bitmap.getHeight() / SCALE);
				currentBitmap = smallBitmap;
				bitmap.recycle();
				httpPost(2, getString(R.string.img_uploading));
			} else {
				Toast.makeText(getActivity(), getString(R.string.orderSubmitUpLoadImgError), Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Asks the content resolver for the media DATA column of the Uri; null comes back when the
	 * query itself yields no cursor.
	 */
	protected String getAbsoluteImagePath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getActivity().managedQuery(uri, proj, // Which columns
																// to
																// return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				null); // Order-by clause (ascending by name)
		if (cursor == null) {
			return null;
		}
		int column_index = cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		// The file path is read from the first row; null is returned when there is no such column
		// or row.
		if (column_index < 0 || !cursor.moveToFirst()) {
			return null;
		}
		return cursor.getString(column_index);
	}

	/**
	 * Logged out, every field is blanked and the bundled default avatar is shown; logged in, all
	 * values come from the shared User, with the account name used when the nickname is empty.
	 */
	public void textSetData() {
		if (!BaseMainApp.getInstance().isLogin) {
			headImg.setImageResource(R.drawable.head_img);
			nickNameTV.setText("");
			orderNumTV.setText("");
			collectGoodsNumTV.setText("");
			collectShopNumTV.setText("");
			ximiTV.setText("");
		} else {
			String nickName = BaseMainApp.getInstance().user.getNickName();
			if (BasicTool.isNotEmpty(nickName)) {
				nickNameTV.setText(nickName);
			} else {
				nickNameTV.setText(BaseMainApp.getInstance().user.getAccount());
			}
			collectGoodsNumTV.setText(BaseMainApp.getInstance().user
					.getFpcount());
			collectShopNumTV.setText(BaseMainApp.getInstance().user
					.getFscount());
			orderNumTV
					.setText(BaseMainApp.getInstance().user.getOrderCount());
			ximiTV.setText(BaseMainApp.getInstance().user.getCapital());

			BaseApplication.imageLoader.displayImage(BaseMainApp.getInstance().user
					.getImg(), headImg,BaseApplication.headOptions);
		}
	}

	public void upDataApp() {
		CheckUpDateAppService.httpCheckApp(getActivity(), false);
	}

	/**
	 * 未登录时只允许检测更新和系统设置，其余点击跳转到登录页
	 * 
	 */
	@Override
	public void onClick(View v) {
		// The login gate runs before the switch, so settings and update check are the only ids
		// that still reach their case while logged out.
		if (!BaseMainApp.getInstance().isLogin
				&& v.getId() != R.id.member_center_check_update_app
				&& v.getId() != R.id.member_center_setting) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		} else {

			switch (v.getId()) {
			// 头像的点击事件
			case R.id.head_portrait:
				showChoiceDialog();
				break;
			// 个人信息
			case R.id.user_center_info:
				Intent intent1 = new Intent(getActivity(),
						UserInfoActivity.class);
				startActivity(intent1);
				break;
			// 我的收藏
			case R.id.user_center_btn_collect_goods:
				Intent intent2 = new Intent(getActivity(),
						MyCollectionActivity.class);
				intent2.putExtra("type", 0);
				startActivity(intent2);
				break;
			case R.id.user_center_btn_collect_shop:
				Intent intent2_shop = new Intent(getActivity(),
						MyCollectionActivity.class);
				intent2_shop.putExtra("type", 1);
				startActivity(intent2_shop);
				break;
			// 我的订单
			case R.id.user_center_btn_my_order:
				Intent intent3 = new Intent(getActivity(),
						OrderListActivity.class);
				startActivity(intent3);
				break;
			// 我的喜米
			case R.id.user_center_btn_my_ximi:
				Intent intent4 = new Intent(getActivity(),
						UserXimiActivity.class);
				startActivity(intent4);
				break;

			// 不管点击到哪一个按钮都一样
			case R.id.member_center_order:
				Intent intent5 = new Intent(getActivity(),
						OrderListActivity.class);
				startActivity(intent5);
				break;
			// 待付款
			case R.id.user_center_order_unpay:
				// The four order-state shortcuts open the same screen, telling it apart by "type"
				// 1 to 4 in the same order as the cases.
				Intent intent_unpay = new Intent(getActivity(),
						OrderStatusActivity.class);
				intent_unpay.putExtra("type", 1);
				startActivity(intent_unpay);
				break;
			// 待发货
			case R.id.user_center_order_unsend:
				Intent intent_unsend = new Intent(getActivity(),
						OrderStatusActivity.class);
				intent_unsend.putExtra("type", 2);
				startActivity(intent_unsend);
				break;
			// 待收货
			case R.id.user_center_order_unreceipt:
				Intent intent_unReceipt = new Intent(getActivity(),
						OrderStatusActivity.class);
				intent_unReceipt.putExtra("type", 3);
				startActivity(intent_unReceipt);
				break;
			// 待评价
			case R.id.user_center_order_unevaluate:
				Intent intent_unevaluate = new Intent(getActivity(),
						OrderStatusActivity.class);
				intent_unevaluate.putExtra("type", 4);
				startActivity(intent_unevaluate);
				break;
			// 退货
			case R.id.user_center_return:
				Intent intent_return = new Intent(getActivity(),
						OrderReturnActivity.class);
				startActivity(intent_return);
				break;
			case R.id.member_center_cancel_order:
				Intent intent_cancelOrder = new Intent(getActivity(),
						CancelOrderActivity.class);
				startActivity(intent_cancelOrder);
				break;
			case R.id.member_center_comment:
				Intent intent6 = new Intent(getActivity(),
						OrderToCommentListActivity.class);
				startActivity(intent6);
				break;
			case R.id.member_center_ximi:
				Intent intent8 = new Intent(getActivity(),
						UserXimiActivity.class);
				startActivity(intent8);
				break;
			case R.id.member_center_coupon:
				Intent intent11 = new Intent(getActivity(),
						MyCouponsListActivity.class);
				startActivity(intent11);
				break;
			// 账号安全
			case R.id.member_center_safety:
				Intent safetyIntent = new Intent(getActivity(),
						SecurityActivity.class);
				startActivity(safetyIntent);
				break;
			// 系统设置
			case R.id.member_center_setting:
				Intent intent_setting = new Intent(getActivity(),
						UserSettingActivity.class);
				startActivity(intent_setting);
				break;
			// 摇一摇
			case R.id.member_center_shake:
				Intent intent_shake = new Intent(getActivity(),
						ShakeActivity.class);
				startActivity(intent_shake);
				break;
			// 检测版本更新
			case R.id.member_center_check_update_app:
				upDataApp();
				break;

			}

		}

	}

	// 弹出个对话框，供用户选择照片来源
	private void showChoiceDialog() {

		// Item 0 is the gallery and item 1 the camera; the list starts with nothing checked (-1),
		// so pressing OK without a choice does nothing.
		android.app.AlertDialog.Builder dialog = new AlertDialog.Builder(
				getActivity()).setTitle(getString(R.string.user_head_img))
				.setSingleChoiceItems(
						new String[] { getString(R.string.user_loacal_upload),
								getString(R.string.user_take_photo) }, -1,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								whichChoose = which;
							}
						}).setPositiveButton(getString(R.string.user_sure),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (whichChoose == 0) {
									// 打开本地照片
									Intent picture = new Intent(Intent.ACTION_PICK,
											android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
									// Request code 2 here and 1 for the camera are the codes
									// onActivityResult tells apart; whichChoose goes back to -1 so
									// the next dialog starts with no choice.
									startActivityForResult(picture, 2);
									whichChoose = -1;
								} else if (whichChoose == 1) {
									// 打开照相机，直接拍摄
									Intent intent = new Intent(
											android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
									startActivityForResult(intent, 1);
									whichChoose = -1;
								}

							}
						});
		dialog.show();
	}
}
