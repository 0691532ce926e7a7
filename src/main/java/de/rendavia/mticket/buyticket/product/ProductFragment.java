package de.rendavia.mticket.buyticket.product;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.DialogFactory;
import de.rendavia.mticket.PaymentFeatureChecker;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.buyticket.payment.PaymentItemFilter;
import de.rendavia.mticket.buyticket.payment.PaymentSelector;
import de.rendavia.mticket.buyticket.summary.SummaryFragment;
import de.rendavia.mticket.cart.Cart;
import de.rendavia.mticket.cart.CartProduct;
import de.rendavia.mticket.cart.CartSession;
import de.rendavia.mticket.cart.CheckoutResponse;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.favorite.BaseFavorite;
import de.rendavia.mticket.favorite.CartItem;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.favorite.PersonalTopSeller;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.favorites.ProductDao;
import de.rendavia.mticket.fragment.context.CartContext;
import de.rendavia.mticket.fragment.context.CartContextProvider;
import de.rendavia.mticket.fragment.context.CartContextStorage;
import de.rendavia.mticket.layoutfields.BlockManager;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.ProductFieldHandler;
import de.rendavia.mticket.model.ticket.d0.TickeosProductTicket;
import de.rendavia.mticket.model.validation.ValidationError;
import de.rendavia.mticket.payment.method.PaymentMethod;
import de.rendavia.mticket.request.AsyncRequest;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.cart.CartPriceRequest;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.view.container.CustomerConsentView;
import de.rendavia.mticket.view.container.QuickCheckOutContainer;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Product screen: the purchase form of one catalog product (its layout blocks), filled from a
 * favourite, a ticket bought before or a cart product when the screen was opened with one. While
 * the form is valid the backend prices it (details); checkout validates the form, prices the cart
 * and goes on to the summary. With a payment method for quick checkout, the priced form can be
 * bought at once (QuickCheckOutContainer). The product comes from the arguments
 * ProductClickHandler writes: the product identifier, or the id of a favourite.
 */
public class ProductFragment extends ActivityHost implements FavoriteSaveListener, ProductLoadTask.ProductLoadCallback,
        LayoutFieldView.FieldChangeListener, ErrorListener, QuickCheckOutContainer.CheckOutListener {

    public static final String FAVORITE_ID_KEY = "favorite_id";
    public static final String ARG_FAVORITE_ID = FAVORITE_ID_KEY;
    public static final String CART_PRODUCT_KEY = "cart_product";
    public static final String ARG_CART_PRODUCT = CART_PRODUCT_KEY;
    public static final String TICKET_KEY = "ticket";
    /**
     * The product's identifier in its string form (ProductIdentifier.getIdentifier).
     */
    private static final String ARG_PRODUCT_IDENTIFIER = "product_identifier";
    private static final String ARG_ORIGIN = "origin";
    private static final String ARG_FIELD_NAME = "field_name";
    private static final String STATE_PRODUCT_KEY = "selected_product_key";

    private static final int REQUEST_PURCHASE = 7;

    private static final int STATE_EDIT = 0;
    private static final int STATE_CHECKOUT = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_DETAILS = 3;

    private TickeosProductTicket ticket;
    private CatalogItem product;
    private ProductFieldHandler form;
    private CartContextProvider cartProvider;
    private CartProduct currentCartProduct;
    private String selectedProductKey;
    private AsyncRequest activeRequest;
    private int state = STATE_EDIT;

    private TextView nameView;
    private TextView descriptionView;
    private TextView priceView;
    private ViewGroup blocksView;
    private View favoriteButton;
    private CustomerConsentView consentView;
    private QuickCheckOutContainer quickCheckOut;
    /**
     * The priced form and the payment method that quick checkout buys it with.
     */
    private CartSession detailsSession;
    private CheckoutResponse detailsResponse;
    private PaymentMethod quickPayment;

    public ProductFragment() {
    }

    /**
     * @param fieldName name of the cart field the product belongs to, may be null
     */
    public ProductFragment(ProductIdentifier productIdentifier, String fieldName) {
        initArguments().putString(ARG_PRODUCT_IDENTIFIER, productIdentifier.getIdentifier());
        initArguments().putString(ARG_FIELD_NAME, fieldName);
    }

    public void setTicket(TickeosProductTicket ticket) {
        this.ticket = ticket;
    }

    /**
     * Takes the product to show from the arguments set so far; a cart product there replaces a
     * ticket set before.
     */
    public void prepare() {
        if (initArguments().containsKey(CART_PRODUCT_KEY)) {
            ticket = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cartProvider = CartContextStorage.getInstance(requireContext());
        selectedProductKey = savedInstanceState != null ? savedInstanceState.getString(STATE_PRODUCT_KEY) : null;
        if (selectedProductKey == null) {
            selectedProductKey = UUID.randomUUID().toString();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        nameView = view.findViewById(R.id.tickeos_product_name);
        descriptionView = view.findViewById(R.id.tickeos_product_description);
        priceView = view.findViewById(R.id.tickeos_product_price);
        blocksView = view.findViewById(R.id.tickeos_product_blocks);
        favoriteButton = view.findViewById(R.id.tickeos_product_favorite);
        consentView = view.findViewById(R.id.tickeos_product_consent);
        quickCheckOut = view.findViewById(R.id.tickeos_quick_checkout);
        quickCheckOut.setListener(this);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAsFavorite();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = initArguments();
        if (arguments.containsKey(ARG_FAVORITE_ID) && !arguments.containsKey(CART_PRODUCT_KEY)) {
            new ProductLoadTask(this, requireContext(), arguments.getLong(ARG_FAVORITE_ID)).execute();
            return;
        }
        CartProduct values = arguments.containsKey(CART_PRODUCT_KEY) ? (CartProduct) arguments.getParcelable(CART_PRODUCT_KEY)
                : ticket != null ? ticket.getCartProduct() : null;
        if (values == null && arguments.getString(ARG_FIELD_NAME) != null) {
            values = getCart(this).findProduct(arguments.getString(ARG_FIELD_NAME));
        }
        ProductIdentifier identifier = null;
        if (arguments.getString(ARG_PRODUCT_IDENTIFIER) != null) {
            identifier = GsonProvider.getGson().fromJson(arguments.getString(ARG_PRODUCT_IDENTIFIER), ProductIdentifier.class);
        } else if (values != null) {
            identifier = values.getProductIdentifier();
        }
        showProduct(identifier != null ? new ProductDao(DatabaseProvider.getInstance(requireContext())).findByIdentifier(identifier) : null,
                values);
    }

    /**
     * A screen on top (the summary, a field's screen) replaces this one's views: the form's
     * values are kept for the form built when the views come back.
     */
    @Override
    public void onDestroyView() {
        if (form != null && product != null && getContext() != null) {
            initArguments().putParcelable(CART_PRODUCT_KEY, createCartProduct(this, false, false));
        }
        super.onDestroyView();
    }

    /**
     * A screen that goes while its request runs cancels it, which ends the shop's loading state.
     */
    @Override
    public void onDestroy() {
        if (activeRequest != null) {
            activeRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PRODUCT_KEY, selectedProductKey);
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(R.string.headline_product);
        if (product != null) {
            showCheckoutButton();
        }
    }

    private void showCheckoutButton() {
        getNavigationController().setButton(getString(R.string.button_checkout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckoutClicked();
            }
        });
    }

    /**
     * The favourite of the arguments was loaded: its product is shown with the favourite's values.
     */
    public void onFavoriteLoaded(BaseFavorite favorite) {
        showLoaded(favorite, favorite != null ? favorite.getParameters() : null);
    }

    /**
     * The personal top seller that ProductDetailLoadTask loaded: its product is shown with the top
     * seller's values.
     */
    public void onPersonalTopSellerLoaded(PersonalTopSeller topSeller) {
        showLoaded(topSeller, topSeller != null ? topSeller.getParameters() : null);
    }

    private void showLoaded(CartItem item, CartProduct values) {
        if (getContext() == null) {
            return;
        }
        showProduct(item != null ? ProductDao.loadProduct(requireContext(), item.getProductIdentifier()) : null, values);
    }

    private void showProduct(CatalogItem catalogItem, CartProduct values) {
        product = catalogItem;
        if (product == null) {
            nameView.setText(R.string.unkown_next_action);
            getNavigationController().hideButton();
            return;
        }
        nameView.setText(product.getName());
        descriptionView.setText(product.getDescription());
        BlockManager blocks = new BlockManager(this, blocksView, false);
        blocks.addBlocks(product.getLayouts());
        form = new ProductFieldHandler(requireContext(), blocks.mBlocks, product, null);
        if (values != null) {
            form.readJson(GsonProvider.getGson().toJsonTree(values).getAsJsonObject());
        }
        form.addListener(this);
        showCheckoutButton();
        favoriteButton.setVisibility(product.isStorableAsFavorite() && BackendRegistry.getActiveBackend().isFavoritesEnabled()
                ? View.VISIBLE : View.GONE);
        showValidityHint();
        requestDetails();
    }

    /**
     * Shows the product's hint on instant validity, unless the customer chose not to see it again.
     */
    private void showValidityHint() {
        String hint = product.getInstantlyValidityHint();
        if (hint == null || hint.isEmpty()
                || "false".equals(MobileShopPrefs.getString(requireContext(), MobileShopPrefKey.SHOW_VALIDITY_HINT, "true"))) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setMessage(hint)
                .setPositiveButton(R.string.dialog_set, new NoOpClickListener(this));
        if (!BackendRegistry.getActiveBackend().hasInstantValidityHintHideNeverShowAgain()) {
            builder.setNegativeButton(R.string.dialog_never_show_again, new ValidityHintDismissListener(this));
        }
        builder.show();
    }

    @Override
    public void onFieldChanged(LayoutFieldView field) {
        requestDetails();
    }

    /**
     * Prices the filled form in the background when the backend offers cart product details; the
     * price is shown on the screen.
     */
    private void requestDetails() {
        if (form == null || !BackendRegistry.getActiveBackend().isProductDetailEnabled() || state == STATE_CHECKOUT) {
            return;
        }
        if (form.hasErrors(false)) {
            priceView.setVisibility(View.GONE);
            bindQuickCheckout(null, null);
            return;
        }
        CartProduct cartProduct = createCartProduct(this, false, false);
        CartSession session = new CartSession(null, new Cart());
        session.getCart().getProducts().add(cartProduct);
        state = STATE_DETAILS;
        execute(new ProductDetailRequestCallback(this, this, 0, session), new CartPriceRequest(requireContext(), session));
    }

    public void setDetailsLoading(boolean loading) {
        // nothing reads it; ProductDetailRequestCallback still reports the end of pricing
    }

    private void execute(AsyncRequest callback, CartPriceRequest request) {
        AsyncRequest previous = activeRequest;
        activeRequest = callback;
        if (previous != null) {
            previous.cancel();
        }
        callback.execute(request);
    }

    /**
     * Checkout: a form with errors shows them and goes no further; else the cart is priced.
     */
    private void onCheckoutClicked() {
        View focus = requireActivity().getCurrentFocus();
        if (focus != null) {
            focus.clearFocus();
        }
        if (form == null || form.hasErrors(true)) {
            return;
        }
        startCheckout(this, createCartProduct(this, true, true), 0);
    }

    /**
     * Shows the quick checkout for the priced form when the backend offers it and one of the
     * customer's payment methods may be used for it; else hides it.
     */
    private void bindQuickCheckout(CartSession session, CheckoutResponse response) {
        quickPayment = null;
        if (response != null && response.hasPaymentMethods() && !response.hasAccountErrors()) {
            List<PaymentMethod> payable = new PaymentItemFilter().filterPayableItems(response.getPaymentMethods(), response,
                    SessionManager.getAuthType(requireContext()), selectedProductKey, false, new PaymentFeatureChecker(requireContext()), null);
            quickPayment = PaymentSelector.selectPayment(payable);
        }
        if (quickPayment == null) {
            consentView.setVisibility(View.GONE);
            quickCheckOut.setVisibility(View.GONE);
            return;
        }
        detailsSession = session;
        detailsResponse = response;
        consentView.setVisibility(View.VISIBLE);
        consentView.showPaymentConsent((TickeosActivity) requireActivity(), response, quickPayment,
                getString(R.string.tickeos_payment_reauthentication), BackendRegistry.getActiveBackend().hasStayLoggedIn());
        quickCheckOut.bindPayment(response, quickPayment, selectedProductKey);
    }

    /**
     * Quick checkout: the form priced last is bought with the quick checkout's payment method.
     */
    public void onCheckOutButtonClicked(QuickCheckOutContainer.ButtonType buttonType) {
        if (form.hasErrors(true) || detailsResponse == null) {
            quickCheckOut.resetSwipe();
            return;
        }
        CartContext cartContext = getCartContext(this);
        cartContext.setCartPriceRequestBody(detailsSession);
        cartContext.setCartPriceResponse(detailsResponse, requireContext());
        detailsSession.setTransactionKey(detailsResponse.getTransactionKey());
        cartContext.setPayment(quickPayment);
        CartContextStorage.getInstance(requireContext()).save();
        openSummary(true);
    }

    private void saveAsFavorite() {
        ProductClickHandler.buildSaveFavoriteDialog(this, requireContext(), product.getName(), favoriteTicket(),
                product.getProductIdentifier(), form.buildSummary(false)).show();
    }

    /**
     * The filled form as the ticket action a favourite keeps.
     */
    private TickeosProductTicket favoriteTicket() {
        TickeosProductTicket favoriteTicket = new TickeosProductTicket();
        favoriteTicket.setAction("PRODUCT_TICKEOS_CREATE_FAVORITE");
        favoriteTicket.setCartProduct(createCartProduct(this, false, false));
        return favoriteTicket;
    }

    @Override
    public void onResult(Integer value) {
        if (getContext() == null) {
            return;
        }
        if (value == ProductClickHandler.SaveFavoriteTask.RESULT_SAVED) {
            ProductClickHandler.buildSaveSuccessDialog(requireContext(), product.getName()).show();
        } else if (value == 2) {
            ProductClickHandler.buildNameExistsDialog(this, requireContext(), product.getName(), favoriteTicket(),
                    product.getProductIdentifier(), form.buildSummary(false)).show();
        }
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onError(HttpResponseStatus status) {
        if (getContext() != null && state != STATE_DETAILS) {
            DialogFactory.createErrorDialog(requireContext(), status).setPositiveButton(R.string.dialog_set, null).show();
        }
    }

    /**
     * The summary reports a finished purchase: with the backend's purchase dialog, the customer
     * may go on to the tickets.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PURCHASE && resultCode == Activity.RESULT_OK && getContext() != null
                && BackendRegistry.getActiveBackend().shouldShowConfirmation()) {
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.dialog_purchase_Confirmation_title)
                    .setMessage(R.string.dialog_purchase_Confirmation_message)
                    .setPositiveButton(R.string.button_show_tickets, new OpenTicketListListener(this))
                    .setNegativeButton(R.string.dialog_cancel, new NoOpClickListener(this))
                    .show();
        }
    }

    // --- members of the screen's callbacks ---------------------------------------------------

    public static Cart getCart(ProductFragment fragment) {
        return getCartContext(fragment).getCartPriceRequestBody().getCart();
    }

    public static CartContext getCartContext(ProductFragment fragment) {
        return fragment.cartProvider.getCartContext();
    }

    public static String getSelectedProductKey(ProductFragment fragment) {
        return fragment.selectedProductKey;
    }

    public static CartProduct getCurrentCartProduct(ProductFragment fragment) {
        return fragment.currentCartProduct;
    }

    public static void setProductChanged(ProductFragment fragment, boolean changed) {
        // nothing reads it; ProductRefreshCallback still reports a changed product
    }

    public static void setState(ProductFragment fragment, int state) {
        fragment.state = state;
    }

    public static AsyncRequest getActiveRequest(ProductFragment fragment) {
        return fragment.activeRequest;
    }

    public static void setActiveRequest(ProductFragment fragment, AsyncRequest request) {
        fragment.activeRequest = request;
    }

    public static void setCheckoutEnabled(ProductFragment fragment, boolean enabled) {
        fragment.getNavigationController().setButtonEnabled(enabled);
    }

    public static void setControlsEnabled(ProductFragment fragment, boolean enabled) {
        setCheckoutEnabled(fragment, enabled);
        if (fragment.favoriteButton != null) {
            fragment.favoriteButton.setEnabled(enabled);
            fragment.quickCheckOut.setEnabled(enabled);
        }
    }

    /**
     * The cart product of the filled form, under the screen's product key. With verify, fields
     * with errors are not written.
     */
    public static CartProduct createCartProduct(ProductFragment fragment, boolean verify, boolean saveLastSetup) {
        JsonObject json = new JsonObject();
        fragment.form.writeJson(json, verify, saveLastSetup);
        CartProduct cartProduct = GsonProvider.getGson().fromJson(json, CartProduct.class);
        cartProduct.setGuid(fragment.selectedProductKey);
        cartProduct.fillFromProduct(fragment.requireContext(), fragment.product);
        JsonElement origin = json.has("fields") ? json.getAsJsonObject("fields").get("origin") : null;
        if (origin == null) {
            cartProduct.setOrigin(fragment.initArguments().getString(ARG_ORIGIN, "direct"));
        }
        fragment.currentCartProduct = cartProduct;
        return cartProduct;
    }

    /**
     * Prices the cart with the given product at its position and goes on with the answer.
     */
    public static void startCheckout(ProductFragment fragment, CartProduct cartProduct, int position) {
        CartSession session = getCartContext(fragment).getCartPriceRequestBody();
        List<CartProduct> products = session.getCart().getProducts();
        if (position < products.size()) {
            products.set(position, cartProduct);
        } else {
            products.add(cartProduct);
        }
        session.getCart().retainProduct(cartProduct.getGuid());
        fragment.state = STATE_CHECKOUT;
        setControlsEnabled(fragment, false);
        fragment.updateProgressBar(true, fragment.getString(R.string.dialog_progress_wait_cart));
        fragment.execute(new ProductRequestCallback(fragment, fragment), new CartPriceRequest(fragment.requireContext(), session));
    }

    /**
     * Keeps the priced cart in the cart context and shows the errors the backend found on the
     * form's fields. After a checkout, the summary follows, or the account errors are shown.
     * An answer for a screen that has gone is dropped.
     */
    public static void handleCheckoutResponse(ProductFragment fragment, CheckoutResponse response) {
        if (fragment.getContext() == null) {
            return;
        }
        CartContext cartContext = getCartContext(fragment);
        boolean checkout = fragment.state == STATE_CHECKOUT;
        fragment.state = STATE_EDIT;
        if (checkout) {
            cartContext.setCartPriceResponse(response, fragment.requireContext());
            cartContext.getCartPriceRequestBody().setTransactionKey(response.getTransactionKey());
        }
        List<ValidationError> errors = new ArrayList<>();
        if (response.hasErrors()) {
            errors.addAll(response.getErrors());
        }
        if (response.getCart() != null) {
            for (CartProduct cartProduct : response.getCart().getProducts()) {
                if (cartProduct.hasErrors()) {
                    for (ValidationError error : cartProduct.getErrors()) {
                        fragment.form.addError(error);
                        errors.add(error);
                    }
                }
            }
        }
        if (!errors.isEmpty()) {
            fragment.state = STATE_FAILED;
            if (checkout) {
                fragment.showErrors(errors);
            }
            return;
        }
        if (!checkout) {
            return;
        }
        if (cartContext.getPayment() == null) {
            cartContext.setPayment(PaymentSelector.selectPayment(response.getPaymentMethods()));
        }
        CartContextStorage.getInstance(fragment.requireContext()).save();
        if (response.hasAccountErrors()) {
            fragment.showErrors(response.getAccountErrors());
            return;
        }
        fragment.openSummary(false);
    }

    /**
     * The errors' messages, one a line, in an error dialog.
     */
    private void showErrors(List<ValidationError> errors) {
        List<String> messages = new ArrayList<>();
        for (ValidationError error : errors) {
            messages.add(error.getMessage());
        }
        DialogFactory.createDialog(requireContext()).setTitle(R.string.tickeos_error_title)
                .setMessage(android.text.TextUtils.join("\n", messages)).setPositiveButton(R.string.dialog_set, null).show();
    }

    /**
     * Shows the price the backend computed for the product at the position of the priced cart,
     * and the quick checkout for it.
     */
    public static void showProductDetails(ProductFragment fragment, int position, CartSession filterInfo, CheckoutResponse response) {
        if (fragment.priceView == null || fragment.getContext() == null || response.getCart() == null
                || position >= response.getCart().getProducts().size()) {
            return;
        }
        CartProduct priced = response.getCart().getProducts().get(position);
        if (priced.getPrice() != null && !priced.hasErrors()) {
            fragment.priceView.setText(fragment.getString(R.string.tickeos_product_price,
                    AppUtils.formatCurrency(priced.getPrice(), response.getCart().getCurrency())));
            fragment.priceView.setVisibility(View.VISIBLE);
            fragment.bindQuickCheckout(filterInfo, response);
        } else {
            fragment.priceView.setVisibility(View.GONE);
            fragment.bindQuickCheckout(null, null);
        }
    }

    /**
     * Hands the intent to the app that registered it; false when there is none.
     */
    public static boolean handleIntent(ProductFragment fragment, Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }

    private void openSummary(boolean quickCheckout) {
        getEosFragmentManager().showFragment(new SummaryFragment(quickCheckout), this, REQUEST_PURCHASE, null, true,
                "SummaryFragment", -1);
    }
}
