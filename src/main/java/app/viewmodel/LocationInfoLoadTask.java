package app.viewmodel;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import products.Product;

/**
 * Coroutine body that loads the products of the location of a location info model. This build
 * has no source for the products serving a location, so the model gets an empty product list.
 */
public final class LocationInfoLoadTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final LocationInfoViewModel viewModel;

    public LocationInfoLoadTask(LocationInfoViewModel viewModel, Continuation<? super Unit> completion) {
        super(2, (Continuation<Object>) (Continuation) completion);
        this.viewModel = viewModel;
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Object) new LocationInfoLoadTask(viewModel, (Continuation<? super Unit>) completion);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((LocationInfoLoadTask) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        viewModel.selectedProducts.setValue(new ArrayList<Product>());
        return Unit.INSTANCE;
    }
}
