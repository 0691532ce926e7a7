/*
 * Runs location searches against the native kernel, both as a suspending call and as a blocking
 * call for worker threads. search wraps a SearchCoroutine and hands it to SuspendRunner, while
 * searchBlocking passes a SearchRequestBlock to ResultKt. The coroutine walks the parameter sets
 * in order and first resolves a reference location for each: the explicit location if set,
 * otherwise the bounding-box centre when useBoundingBox is on, otherwise none, and sets without
 * one are passed over. Kernel station lookups are serialised on the KernelLock class monitor.
 */
package app.location.search;

import android.content.Context;

import androidx.annotation.WorkerThread;

import app.kernel.KernelLock;
import app.kernel.KernelSession;
import app.lookup.SuspendRunner;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.data.request.RequestContract;
import de.talnolor.jni.HLibTalnolorKernel;
import de.talnolor.utils.IconKeyProvider;
import de.talnolor.utils.Result;
import de.talnolor.utils.ResultKt;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Vector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class KernelLocationRepository implements LocationRepository {
    /**
     * Created once from the constructor's Context and reachable from each coroutine run.
     */
    public final IconKeyProvider iconKeyProvider;

    /**
     * Each run gets a fresh instance through invoke or create, with the same parameter array but
     * its own continuation.
     */
    @DebugMetadata(c = "de.talnolor.data.request.location.KernelLocationRepository$search$2", f = "KernelLocationRepository.kt", l = {}, m = "invokeSuspend")
    public final class SearchCoroutine extends SuspendLambda implements Function1<Object, Object> {
        private final LocationRequestParams[] requestParams;

        @Override // kotlin.jvm.functions.Function1
        public final Object invoke(Object obj) {
            Continuation completion = (Continuation) obj;
            Intrinsics.checkNotNullParameter(completion, "completion");
            // Builds a new coroutine bound to the given completion and runs it at once, with Unit
            // as the resumed result.
            return new SearchCoroutine(requestParams, completion).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            kotlin.ResultKt.throwOnFailure($result);
            ArrayList items = new ArrayList();
            for (LocationRequestParams rp : requestParams) {
                Location location = null;
                if (rp.location == null) {
                    // Without an explicit location, a bounding box is the only other source of a
                    // reference point; with neither, this set is skipped.
                    if (rp.useBoundingBox) {
                        Objects.requireNonNull(KernelLocationRepository.this);
                        GeoPoint geoPoint = rp.boundingBoxLL;
                        Intrinsics.checkNotNullExpressionValue(geoPoint, "rp.boundingBoxLL");
                        int longitudeE6 = geoPoint.getLongitudeE6();
                        GeoPoint geoPoint2 = rp.boundingBoxUR;
                        Intrinsics.checkNotNullExpressionValue(geoPoint2, "rp.boundingBoxUR");
                        // The centre comes from integer averaging of microdegree values: corners
                        // at longitude 8000000 and 9000001 give 8500000, with the half truncated.
                        int centerLon = (geoPoint2.getLongitudeE6() + longitudeE6) / 2;
                        GeoPoint geoPoint3 = rp.boundingBoxLL;
                        Intrinsics.checkNotNullExpressionValue(geoPoint3, "rp.boundingBoxLL");
                        int latitudeE6 = geoPoint3.getLatitudeE6();
                        GeoPoint geoPoint4 = rp.boundingBoxUR;
                        Intrinsics.checkNotNullExpressionValue(geoPoint4, "rp.boundingBoxUR");
                        location = new Location("centerofboundingbox", centerLon, (geoPoint4.getLatitudeE6() + latitudeE6) / 2);
                    }
                } else {
                    location = rp.location;
                }
                if (location != null) {
                    // A types value of 0 means no type bits are set, for example when
                    // addNameFilters never added a name; that case goes through a station lookup.
                    if (rp.types == 0) {
                        Objects.requireNonNull(KernelLocationRepository.this);
                        IconKeyProvider iconKeyProvider = KernelLocationRepository.this.iconKeyProvider;
                        // Kernel access is serialised on the KernelLock class, so searches that
                        // also lock it take turns at the kernel.
                        synchronized (KernelLock.class) {
                            Vector<String> vector = new Vector<>();
                            // The lookup key is the station number as text when it is non-zero,
                            // otherwise the location name.
                            KernelSession.lookupStation(location.getStationNumber() != 0 ? String.valueOf(location.getStationNumber()) : location.getName());
                            throw null;
                        }
                    }
                    IconKeyProvider iconKeyProvider2 = KernelLocationRepository.this.iconKeyProvider;
                    location.getX();
                    location.getY();
                    Vector<String> vector2 = new Vector<>();
                    HLibTalnolorKernel.getInstance();
                    throw null;
                }
            }
            return new Result.Success<>(items);
        }

        public SearchCoroutine(LocationRequestParams[] requestParams, Continuation completion) {
            super(1, completion);
            this.requestParams = requestParams;
        }

        @Override
        public final Continuation<Unit> create(Continuation<?> completion) {
            Intrinsics.checkNotNullParameter(completion, "completion");
            return (Continuation<Unit>) (Continuation) new SearchCoroutine(requestParams, completion);
        }
    }

    public KernelLocationRepository(Context context) {
        this.iconKeyProvider = new IconKeyProvider(context);
    }

    /**
     * Request changes are ignored; the coroutine takes its input only from the parameters passed
     * in.
     */
    @Override
    public void onRequestChanged(RequestContract.Request request, String str) {
    }

    @Override // app.location.search.LocationRepository
    public Object search(LocationRequestParams[] requestParams, Continuation<? super Result> completion) {
        SuspendRunner runner = SuspendRunner.INSTANCE;
        // A null completion is given to the coroutine because SuspendRunner receives the caller's
        // completion separately.
        return SuspendRunner.run(new SearchCoroutine(requestParams, null), completion);
    }

    @Override // app.location.search.LocationRepository
    @WorkerThread
    public Result searchBlocking(LocationRequestParams... requestParams) {
        // Returns a Result directly instead of suspending, so callers must stay off the main
        // thread, as the annotation marks.
        Intrinsics.checkNotNullParameter(requestParams, "requestParams");
        return ResultKt.runBlockingCatchingInterruption(new SearchRequestBlock(this, requestParams, null));
    }
}
