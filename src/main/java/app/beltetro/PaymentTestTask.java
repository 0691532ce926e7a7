package app.beltetro;

import androidx.lifecycle.LifecycleOwner;

import de.talnolor.ticketing.PaymentService;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine block that asks a payment service, once the web screen is started, whether it can
 * pay with the test payload. The answer goes to the callback.
 */
public final class PaymentTestTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final PaymentService paymentService;
    public final Continuation<? super Unit> completion;
    public final LifecycleOwner lifecycleOwner;
    public final ResultCallback<Boolean> callback;
    public final String testPayload;

    public PaymentTestTask(PaymentService paymentService, Continuation<? super Unit> completion,
                           LifecycleOwner lifecycleOwner, ResultCallback<Boolean> callback, String testPayload) {
        this.paymentService = paymentService;
        this.completion = completion;
        this.lifecycleOwner = lifecycleOwner;
        this.callback = callback;
        this.testPayload = testPayload;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        paymentService.testAvailability(lifecycleOwner, testPayload, callback);
        return Unit.INSTANCE;
    }
}
