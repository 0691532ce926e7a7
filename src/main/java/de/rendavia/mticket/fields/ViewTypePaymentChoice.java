/*
 * A payment method field. It keeps a chosen PaymentMethod parsed from JSON and shows it through a
 * payment view holder. Tapping it opens the payment list, and the method's id is written into the
 * form JSON. The holder is created in createView, and each later refresh or setValue rebuilds the
 * name, logo and hint from the current payment. Text input is switched off and the key is fixed to
 * "id".
 */
package de.rendavia.mticket.fields;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import de.rendavia.mticket.buyticket.payment.PaymentListFragment;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.drawable.DrawableCache;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.holder.ViewHolderPayment;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.rendavia.mticket.payment.method.PaymentMethod;
import de.tickeos.mobile.android.R;

public class ViewTypePaymentChoice extends ViewTypeEditText
{

	/**
	 * Null while nothing has been chosen, or after setValue received a null value.
	 */
	private PaymentMethod payment;

	/**
	 * Set by createView and used by updatePaymentView, so setValue and refresh need createView to
	 * have run first.
	 */
	private ViewHolderPayment paymentHolder;

	public ViewTypePaymentChoice(final LayoutFieldView layoutField)
	{
		super(layoutField);
	}

	@Override
	public String getKey()
	{
		return "id";
	}

	@Override
	public boolean usesTextInput()
	{
		return false;
	}

	/**
	 * The payment method's logo, never null; the payment list and the payment form show it too.
	 */
	public static Drawable loadLogo(Context context, PaymentMethod payment)
	{
		// Three sources are tried in order: a bundled resource named by the method, then a cached
		// image from its logo URL, then the generic unknown logo. isGraphic skips blank ids and
		// URLs.
		String resourceId = payment.getLogoResourceIdentifier();
		Drawable logo = null;
		if (resourceId != null && TextUtils.isGraphic(resourceId))
		{
			logo = TickeosLibraryInternal.loadDrawable(context, resourceId);
		}
		if (logo == null)
		{
			if (payment.getLogoUrl() != null
					&& TextUtils.isGraphic(payment.getLogoUrl()))
			{
				logo = DrawableCache.getInstance().getDrawable(payment.getLogoUrl());
			}
		}
		if (logo == null)
		{
			logo = context.getResources().getDrawable(R.drawable.payment_logo_unknown);
		}
		return logo;
	}

	private void updatePaymentView()
	{
		if (payment != null)
		{
			paymentHolder.setName(payment.getName());
			paymentHolder.setLogo(loadLogo(getContext(), payment));

			// A stored method shows its own hint, and any other method shows a prompt to change
			// the payment.
			if (payment.isStored())
			{
				paymentHolder.setHint(payment.getHintText());
			} else {
				paymentHolder.setHint(getContext().getString(R.string.tickeos_payment_change));
			}

		} else
		{
			paymentHolder.setName(getContext().getString(R.string.tickeos_no_payment_selected));
			paymentHolder.setLogo(getContext().getResources().getDrawable(R.drawable.payment_logo_unknown));
		}

	}

	@Override
	public FieldView createView(LayoutInflater inflater, BaseLayoutField baseField)
	{
		// The layout is inflated against the layout field without being attached, and
		// ViewHolderPayment wraps it to become this field's holder.
		final ViewGroup pl = (ViewGroup) inflater.inflate(R.layout.tickeos_layoutfield_payment_choice, getLayoutField(), false);
		paymentHolder = new ViewHolderPayment(pl);
		paymentHolder.setTitle(baseField.getLabel());
		updatePaymentView();
		return paymentHolder;
	}

	@Override
	public void refresh()
	{
		updatePaymentView();
	}

	@Override
	public void setValue(String value)
	{
		try
		{
			// A null value gives a null payment, which is shown as no selection. Malformed JSON is
			// logged, and the previous payment stays.
			payment = GsonProvider.getGson().fromJson(value, PaymentMethod.class);
			updatePaymentView();
		} catch (JsonSyntaxException e)
		{
			LogCat.w("ViewTypePaymentChoice", JsonSyntaxException.class.getName()
					+ e.getMessage());
		}
	}

	@Override
	public FieldView getHolder()
	{
		return paymentHolder;
	}

	@Override
	public void onViewClick(FieldView holder)
	{
		// remove focus from the active view before opening the payment list
		View currentFocus = getLayoutField().getBlockView().getSession().getActivity().getCurrentFocus();
		if (currentFocus != null)
		{
			currentFocus.clearFocus();
		}
		showFragment(new PaymentListFragment(false), "PaymentListFragment");
	}

	@Override
	public void putJsonValue(JsonObject content, boolean forceValue, boolean onlyVisible)
	{
		// an empty payment choice is not written
		if (payment != null)
		{
			putValue(content, payment.getId());
		}
	}
}
