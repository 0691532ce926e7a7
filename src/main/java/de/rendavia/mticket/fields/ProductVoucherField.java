package de.rendavia.mticket.fields;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.buyticket.productvoucher.ProductVoucherFragment;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.views.DefaultFieldView;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.tickeos.mobile.android.R;

/**
 * Class for Product code entry mask
 */
public class ProductVoucherField extends ViewType {

	public ProductVoucherField(final LayoutFieldView layoutField) {
		super(layoutField);
	}

	@Override
	public FieldView createView(LayoutInflater inflater, BaseLayoutField layoutField) {
		final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.tickeos_layoutfield_default, getLayoutField(), false);
		FieldView holder = new DefaultFieldView(layout);
		holder.setLabel(layoutField.getLabel());
		return holder;
	}

	@Override
	public void putJsonValue(JsonObject jsonBody, boolean isPush, boolean isFinish) {
		// Nothing is written for a null or empty code. Codes are appended to one array under the
		// field's name, so several fields share the array.
		if (getValue() != null && getValue().length() > 0) {
			final String key = getField().getName();
			JsonArray codes = (JsonArray) jsonBody.get(key);
			if (codes == null) {
				codes = new JsonArray();
				jsonBody.add(key, codes);
			}
			final JsonObject jsonCode = new JsonObject();
			jsonCode.addProperty("code", getValue());
			codes.add(jsonCode);
		}
	}

	@Override
	public void applyJsonValue(JsonElement element) {
		// The code comes back from the code object putJsonValue wrote into the array. It is taken
		// out, so the next field of the same name gets the next code.
		setValue(element.isJsonArray() ? element.getAsJsonArray().remove(0).getAsJsonObject().get("code").getAsString() : element.getAsString());
	}

	@Override
	public void onViewClick(@SuppressWarnings("UnusedParameters") final FieldView holder) {
		// Focus is cleared so no input keeps it while the voucher screen is on top.
		View view = getHostFragment().getActivity().getCurrentFocus();
		if (view != null) {
			view.clearFocus();
		}
		final ProductVoucherFragment fragment = new ProductVoucherFragment();
		fragment.initArguments().putString("origin", "direct");
		// The block's fragment becomes the target and receives the result with request code 10.
		fragment.setTargetFragment(this.getHostFragment(), 10);
		getHostFragment().setFieldRequest(this, 10);
		this.getHostFragment().getEosFragmentManager()
				.showFragment(fragment, null, 0, null, true, "ProductVoucherFragment", -1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The code entered on the voucher screen becomes the field's value.
		if (resultCode == Activity.RESULT_OK && data != null) {
			updateValue(data.getStringExtra("code"), true);
		}
	}
}
