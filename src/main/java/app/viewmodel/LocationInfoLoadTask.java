package app.viewmodel;

import android.content.Context;

import app.activity.RequestException;
import app.data.DateAndTime;

import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.data.Stop;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import nearby.LocationScreen;

import products.Product;

/**
 * Coroutine body that loads the products of the location of a location info model: the lines
 * that depart from it during the day, from the server's board, in the order of their first
 * departure. The request runs on its own thread; without an answer the list stays empty.
 */
public final class LocationInfoLoadTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    /**
     * Enough board entries to hold all departures of a day.
     */
    public static final int DAY_BOARD_SIZE = 500;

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
        final Location location = viewModel.location.getValue();
        final Context context = viewModel.getApplication();
        new Thread(() -> {
            Map<String, Product> products = new LinkedHashMap<>();
            if (location != null) {
                try {
                    for (kotlin.Pair<Journey, Stop> entry : LocationScreen.loadBoard(context, location, true, null, new DateAndTime().atTime(0), DAY_BOARD_SIZE)) {
                        String line = entry.getFirst().getName();
                        if (!products.containsKey(line)) {
                            products.put(line, new Product(line, null, null));
                        }
                    }
                } catch (RequestException e) {
                    products.clear();
                }
            }
            viewModel.selectedProducts.postValue(new ArrayList<>(products.values()));
        }, "LocationInfoLoadTask").start();
        return Unit.INSTANCE;
    }
}
