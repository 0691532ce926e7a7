/*
 * Coroutine block, written as a Kotlin two-argument function, that starts a payment. Invoke passes
 * the lifecycle owner, the reference key, the payload and the callback to the payment service. It
 * returns Unit without suspending, so the block ends as soon as that call returns. The payment
 * result arrives later through the callback, not as the block's value.
 */
package app.beltetro;

import androidx.lifecycle.LifecycleOwner;

import de.talnolor.ticketing.PaymentService;
import de.talnolor.utils.Result;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine block that hands a payment to its payment service once the web screen is started.
 * The result goes to the callback.
 */
public final class PaymentProcessTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final PaymentService paymentService;
    public final Continuation<? super Unit> completion;
    public final String payload;
    public final LifecycleOwner lifecycleOwner;
    public final ResultCallback<Result> callback;
    public final String referenceKey;

    public PaymentProcessTask(PaymentService paymentService, Continuation<? super Unit> completion, String payload,
                              LifecycleOwner lifecycleOwner, ResultCallback<Result> callback, String referenceKey) {
        this.paymentService = paymentService;
        this.completion = completion;
        this.payload = payload;
        this.lifecycleOwner = lifecycleOwner;
        this.callback = callback;
        this.referenceKey = referenceKey;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // The argument order differs from the constructor: the reference key comes before the
        // payload here.
        paymentService.processPayment(lifecycleOwner, referenceKey, payload, callback);
        // Unit is the block's finished value; nothing is awaited.
        return Unit.INSTANCE;
    }
}
