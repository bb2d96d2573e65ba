/*
 * Drives a screen that lets the user pick a payment channel from a grid, hosted by a portrait or
 * landscape activity. startActivity stores the topup listener in a static field and picks the
 * activity by screen orientation. onCreate needs Activity_ set and its layout inflated, because it
 * calls findViewById. It copies the static listener, wires the close buttons and the terms text,
 * then builds the grid from api_response. Tapping an item runs doPayment, which starts either a
 * Google purchase or a vendor payment through Garvitia, and first closes this screen when
 * Common.isSingleMultipayment is set.
 */
package id.fn.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvitia.android.Garvitia;
import com.garvitia.android.controller.listener.TopupListener;

import id.fn.R;
import id.fn.activity.PaymuLandscapeActivity;
import id.fn.activity.PaymuPortraitActivity;
import id.fn.library.LibGooglePayment;
import id.fn.model.AdapterRView;
import id.fn.model.BoilerplateActivity;
import id.fn.model.BoilerplateGooglePayment;
import id.fn.model.BoilerplateItemRView;
import id.fn.model.BoilerplatePaymu;
import id.fn.model.BoilerplateWebapi;
import id.fn.model.InterfaceCallbackGooglePaymentSDK;
import id.fn.model.InterfaceClick;

import java.util.ArrayList;
import java.util.List;

public class PaymuActivityController
{

	/**
	 * Static, so startActivity can pass the listener across the activity launch. The
	 * forced-payment call and the Google failure callback read this field, not the instance copy.
	 */
	public static TopupListener TopupListener_f;
	public final String cname = PaymuActivityController.class.getSimpleName() + " ";

	public static Common initCommon()
	{
		return Common.c();
	}

	public static PaymuActivityController init()
	{
		return new PaymuActivityController();
	}

	public TopupListener TopupListener_;

	/**
	 * Raw response parsed in generateVendorImageViewGrid; any exception while building the grid
	 * from it backs out of the screen.
	 */
	public String api_response = "";
	public Activity Activity_;
	AdapterRView AdapterRView_;
	/**
	 * The adapter receives this same list, so items appended here show up after
	 * notifyDataSetChanged. doPayment indexes it by the tapped position, so its order must match
	 * the grid.
	 */
	private List<BoilerplateItemRView> List_ = new ArrayList<BoilerplateItemRView>();
	/**
	 * Null until the grid is built; its reference is sent with every payment and pending-payment
	 * record.
	 */
	BoilerplatePaymu BoilerplatePaymu_;

	public boolean isLandscape = false;

	public void onCreate(Bundle savedInstanceState)
	{
		// Takes the listener that startActivity captured before this activity was launched.
		TopupListener_ = TopupListener_f;

		Common.setLocale(Activity_);

		// The arguments (false, true) show the multi-channel frame and hide the single-channel
		// one.
		showPayment(false, true);

		// Only outside the black theme are x_button2 and backgroundVendor looked up and wired.
		boolean is_twoframes = Common.isblacktheme(Activity_) == false;
		View closeButton = Activity_.findViewById(R.id.x_button);
		closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				closeButton();
			}
		});
		if (is_twoframes)
		{
			ImageButton x_button2 = Activity_.findViewById(R.id.x_button2);
			x_button2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					closeButton();
				}
			});
		}

		// Only the exact value "0" hides the terms text; any other value, including an empty one,
		// shows it.
		String idfn20is_show4324tos_payment = Common.setget_preference_str_crypt("", Activity_, Common.get_id, "idfn20is_show4324tos_payment");
		boolean is_show = true;
		if (idfn20is_show4324tos_payment.equals("0"))
		{
			is_show = false;
		}

		if (is_show == false)
		{
			try
			{
				TextView texttos = Activity_.findViewById(R.id.text);
				texttos.setVisibility(View.GONE);

			} catch (Exception e)
			{
			}
		} else
		{
			// Default HTML built from two string resources. A non-empty stored HTML string
			// replaces it entirely.
			String tostext = "<font color='#1f9eee'>" + Common.getStringXML(R.string.transtale_tostitle, Activity_) + "</font> <font color='#ffffff'>" + Common.getStringXML(R.string.translate_toscontent, Activity_) + "</font> ";

			String myhtml = tostext;
			String idfn20tos_pt54534ayment = Common.setget_preference_str_crypt("", Activity_, Common.get_id, "idfn20tos_pt54534ayment");
			if (TextUtils.isEmpty(idfn20tos_pt54534ayment) == false)
			{
				myhtml = idfn20tos_pt54534ayment;
			}
			try
			{
				TextView texttos = (TextView) Activity_.findViewById(R.id.text);
				// In the black theme the layout's own text is kept. Clicks there open the terms
				// through Garvitia. Otherwise a click opens the stored url, and only when that url
				// is non-empty.
				if (Common.isblacktheme(Activity_) == false)
				{
					texttos.setText(Html.fromHtml(myhtml));
				}
				texttos.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (Common.isblacktheme(Activity_))
						{
							Garvitia.openTermsAndCondition(Activity_);
						} else
						{
							String url = Common.setget_preference_str_crypt("", Activity_, Common.get_id, "idfn20url543tos");
							if (TextUtils.isEmpty(url) == false)
							{
								Garvitia.openWebview(url, Activity_);
							}
						}
					}
				});
			} catch (Exception e)
			{
			}
		}

		if (is_twoframes)
		{
			View backgroundVendor = Activity_.findViewById(R.id.backgroundVendor);
			// An empty listener still makes the view clickable, so taps on the vendor background
			// are consumed and do nothing.
			backgroundVendor.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

				}
			});
			Common.setbgloginidfnp(Activity_, R.id.backgroundVendor);
		}

		// Built last, after the buttons and terms text are wired; any failure inside it backs out
		// of the screen.
		generateVendorImageViewGrid(api_response);
	}

	public void onBackPressed()
	{
	}

	public void onDestroy()
	{

	}

	public void onResume()
	{

	}
	public static void startActivity(Context c, BoilerplateActivity BoilerplateActivity_, TopupListener TopupListener_)
	{
		// Must be set before launch, because onCreate of the new activity copies it from this
		// static field.
		TopupListener_f = TopupListener_;

		boolean isLandscape = Common.isLandscape_screenorientation(c);
		if (!isLandscape)
		{
			PaymuPortraitActivity.startActivity(c, BoilerplateActivity_);
		}
		else if (isLandscape)
		{
			PaymuLandscapeActivity.startActivity(c, BoilerplateActivity_);
		}
	}
	/**
	 * positionA indexes List_. Any exception, including an index out of range, is swallowed, so
	 * the tap does nothing. A null vendor webapi closes the screen. A "google" item also does
	 * nothing when garvitia_isGooglePayment is false.
	 */
	private void doPayment(int positionA)
	{
		// Taps reach here through the grid's click interface; both callers swallow exceptions, so
		// a failure leaves the screen open and unchanged.
		boolean isSingleMultipayment = Common.isSingleMultipayment;

		try
		{
			final BoilerplateItemRView BoilerplateItemRView_ = List_.get(positionA);
			// The code is lowercased before comparing, so "Google" and "GOOGLE" also match; a null
			// code throws and is swallowed.
			boolean isGoogleItem = BoilerplateItemRView_.getCode().toLowerCase().equals("google");
			if (isGoogleItem)
			{
				final BoilerplateWebapi BoilerplateWebapi_ = Garvitia.getBoilerplateWebapi_LoadVendor();
				if (BoilerplateWebapi_ == null)
				{
					closeButton();
					return;
				}

				boolean isGoogle = false;
				isGoogle = Common.getXMLBool(R.bool.garvitia_isGooglePayment, Activity_);
				if (isGoogle)
				{

					final LibGooglePayment LibGooglePayment_ = LibGooglePayment.init();
					String goods_code = BoilerplateItemRView_.getGoods_code();

					// When the pending solver is enabled, the item's goods code is recorded as a
					// pending payment id with the payment reference before the purchase begins.
					if (Common.fpaymentpendingsolver)
					{
						String paymentid = BoilerplateItemRView_.getGoods_code();
						BoilerplateWebapi_.setPaymentPending(BoilerplateItemRView_.getCode(), paymentid, BoilerplatePaymu_.getReference());
					}

					// Closes this screen first, then runs the purchase on Garvitia.Activity_,
					// because this activity is finishing.
					if (Common.isSingleMultipayment)
					{
						closeButton();

						// Points the webapi at Garvitia.Activity_ so the purchase and its result
						// handling use that activity rather than this finishing one.
						BoilerplateWebapi_.Activity_ = Garvitia.Activity_;
						Common.forcedgooglepayment(LibGooglePayment_, Garvitia.Activity_, goods_code, BoilerplateWebapi_,BoilerplateItemRView_,BoilerplatePaymu_,TopupListener_f,TopupListener_f,this);

					}
					else
					{
						// The purchase runs on this activity. Both callbacks set
						// Garvitia.iscanpayment back to true and load the item's payment code,
						// goods code, reference and vendor id into the webapi.
						LibGooglePayment_.googlePayment(Activity_, goods_code, BoilerplateWebapi_, new InterfaceCallbackGooglePaymentSDK()
						{
							@Override
							public void onSuccess(BoilerplateGooglePayment BoilerplateGooglePayment_)
							{
								Garvitia.iscanpayment = true;
								String goods_code = BoilerplateItemRView_.getGoods_code();
								String payment_code = BoilerplateItemRView_.getCode();
								String ref_id = BoilerplatePaymu_.getReference();
								String vendor_id = BoilerplateItemRView_.getVendor_id();
								BoilerplateWebapi_.setLoavParameter(payment_code, goods_code, ref_id, vendor_id);

								// The purchase status, token, date and order id are copied onto
								// the webapi before paymentGoogle reports them, using the webapi's
								// own activity.
								BoilerplateWebapi_.purchaseStatus = BoilerplateGooglePayment_.purchaseStatus;

								BoilerplateWebapi_.purchaseToken = BoilerplateGooglePayment_.purchaseToken;
								BoilerplateWebapi_.purchaseDate = BoilerplateGooglePayment_.purchaseDate;
								BoilerplateWebapi_.purchaseGoogleOrderId = BoilerplateGooglePayment_.purchaseGoogleOrderId;

								Activity a = BoilerplateWebapi_.Activity_;
								Common.paymentGoogle(a, BoilerplateWebapi_, BoilerplateWebapi_.Activity_, TopupListener_);

								boolean isSingleMultipayment = Common.isSingleMultipayment;
							}

							@Override
							public void onFailure(String errorMessage, String errorCode)
							{
								Garvitia.iscanpayment = true;
								// On failure the static listener is told first, if one is set. The
								// webapi then still runs doPaymentGoogle, and the error code and
								// message are recorded through doPaymentFailed.
								if (TopupListener_f != null)
								{
									TopupListener_f.onTopupFailed();
								}
								String goods_code = BoilerplateItemRView_.getGoods_code();
								String payment_code = BoilerplateItemRView_.getCode();
								String ref_id = BoilerplatePaymu_.getReference();
								String vendor_id = BoilerplateItemRView_.getVendor_id();
								BoilerplateWebapi_.setLoavParameter(payment_code, goods_code, ref_id, vendor_id);
								BoilerplateWebapi_.doPaymentGoogle(BoilerplateWebapi_.Activity_);

								initCommon().doPaymentFailed(Activity_, true, BoilerplateWebapi_, "", "", errorCode, errorMessage);

								boolean isSingleMultipayment = Common.isSingleMultipayment;
							}
						});
					}


				}
			}
			else
			{
				// A non-Google item loads the same four parameters and then calls doLoavTiga. In
				// single mode that runs on Garvitia.Activity_ after this screen closes; otherwise
				// it runs on this activity.
				BoilerplateWebapi BoilerplateWebapi_ = Garvitia.getBoilerplateWebapi_LoadVendor();

				if (BoilerplateWebapi_ == null)
				{
					closeButton();
					return;
				}

				String goods_code = BoilerplateItemRView_.getGoods_code();
				String payment_code = BoilerplateItemRView_.getCode();
				String ref_id = BoilerplatePaymu_.getReference();
				String vendor_id = BoilerplateItemRView_.getVendor_id();
				BoilerplateWebapi_.setLoavParameter(payment_code, goods_code, ref_id, vendor_id);
				if (Common.isSingleMultipayment)
				{
					closeButton();
					Garvitia.doLoavTiga(Garvitia.Activity_, BoilerplateWebapi_);
				}
				else
				{
					Garvitia.doLoavTiga(Activity_, BoilerplateWebapi_);
				}
			}
		} catch (Exception e)
		{
		}
	}

	private void generateVendorImageViewGrid(String api_response__)
	{
		try
		{
			// Grid taps are routed to doPayment by adapter position.
			InterfaceClick ic = new InterfaceClick()
			{
				@Override
				public void onClick(int position)
				{
					try
					{
						doPayment(position);
					}catch (Exception ff){}
				}
			};

			String idfn20is_button_532532534vip_payment = "";

			boolean is_twoframes = Common.isblacktheme(Activity_) == false;

			if (is_twoframes)
			{
				try
				{
					TextView TextView_vip = Activity_.findViewById(R.id.TextView_vip);
					// Only the value "1" shows the VIP text, and its click listener does nothing;
					// any other value hides it.
					idfn20is_button_532532534vip_payment = Common.setget_preference_str_crypt("", Activity_, Common.get_id, "is_button_532532534vip_payment");
					if (idfn20is_button_532532534vip_payment.equals("1"))
					{
						TextView_vip.setVisibility(View.VISIBLE);
						TextView_vip.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
							}
						});
					} else if (idfn20is_button_532532534vip_payment.equals("1") == false)
					{
						TextView_vip.setVisibility(View.GONE);
					}
				} catch (Exception eb)
				{
				}
			}

			RecyclerView RecyclerView_ = Activity_.findViewById(R.id.RecyclerView);
			AdapterRView_ = new AdapterRView(Activity_, Activity_, List_, RecyclerView_);
			AdapterRView_.InterfaceClick_ = ic;

			float widthArtificialAndroidStudio = Common.getXMLDimen(R.dimen.img_rview_topup_artificial);
			float minusInsideWidthArtificialAndroidStudioDP = Common.getXMLDimen(R.dimen.paymentmarginartificial);
			// The column count comes from the item width and inner margin dimensions, passed with
			// a factor of 1.
			int spanCount = Common.getGridLayoutSpanCount(Activity_, 1, widthArtificialAndroidStudio, minusInsideWidthArtificialAndroidStudioDP);
			RecyclerView_.setLayoutManager(new GridLayoutManager(Activity_, spanCount, GridLayoutManager.VERTICAL, false));

			RecyclerView_.setAdapter(AdapterRView_);

			// The response is parsed after the adapter is attached. Each item is tagged type 12
			// and appended in array order, so with three items, grid positions 0 to 2 map to array
			// entries 0 to 2.
			BoilerplatePaymu_ = ParseJson.doLoavPaymu(api_response__);

			int count = 0;
			while (count < BoilerplatePaymu_.getBoilerplateItemRView_().length)
			{
				BoilerplateItemRView rview = BoilerplatePaymu_.getBoilerplateItemRView_()[count];

				rview.setType(12);
				List_.add(BoilerplatePaymu_.getBoilerplateItemRView_()[count]);

				count++;
			}

			AdapterRView_.notifyDataSetChanged();


		}catch (Exception ff){
			// Any failure here, such as a missing view, a parse error or a null item array, backs
			// out of the screen.
			Activity_.onBackPressed();
		}
	}

	public void closeButton()
	{
		// runOnUiThread runs the back press at once on the UI thread and posts it from any other
		// thread, so payment callbacks can also close the screen.
		Activity_.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Activity_.onBackPressed();
			}
		});
	}

	/**
	 * If both flags are true, isChooseMultipayment is applied second and wins, leaving the frame
	 * visible and the single view gone. A missing view throws and is swallowed.
	 */
	private void showPayment(boolean isMultipayment, boolean isChooseMultipayment)
	{
		try
		{
			View choose_payment_channel_frame = Activity_.findViewById(R.id.choose_payment_channel_frame);
			View choose_payment_channel_single = Activity_.findViewById(R.id.choose_payment_channel_single);
			if (isMultipayment)
			{
				choose_payment_channel_single.setVisibility(View.VISIBLE);
				choose_payment_channel_frame.setVisibility(View.GONE);
			}
			if (isChooseMultipayment)
			{
				choose_payment_channel_frame.setVisibility(View.VISIBLE);
				choose_payment_channel_single.setVisibility(View.GONE);
			}
		}catch (Exception ff){}
	}
}
