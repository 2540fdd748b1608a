/*
 * Runs one billing flow end to end under Robolectric, acting as the host: it registers a product,
 * builds the module with a live activity, then calls initialize, loadProducts and purchase in turn
 * through the module definition. Each call waits for its promise before the next starts, so the
 * calls never overlap. The outcome of each call is printed, and the module is destroyed at the
 * end.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import expo.modules.kotlin.events.EventName;
import expo.modules.kotlin.jni.PromiseImpl;
import expo.modules.kotlin.modules.ModuleDefinitionData;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README example: the host's part around BillingModule. Run: mvn -B test -Dtest=BillingExample */
@RunWith(RobolectricTestRunner.class)
public class BillingExample {
    @Test
    public void run() throws InterruptedException {
        BillingClientWrapper.register("coins", "100 coins", 990000L, "EUR");
        BillingModule module = new BillingModule();
        // The activity is assigned before definition() is built and before any call is made.
        module.activityProvider().activity = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleDefinitionData definition = module.definition();
        call(definition, "initialize", Collections.singletonMap("accountId", "player-1"));
        call(definition, "loadProducts", Collections.singletonList("coins"));
        call(definition, "purchase", "coins");
        // Destroying the module at the end matches the test class's tearDown.
        definition.emit(EventName.MODULE_DESTROY);
    }

    static void call(ModuleDefinitionData definition, String function, Object... args) throws InterruptedException {
        PromiseImpl promise = new PromiseImpl();
        definition.callAsync(function, args, promise);
        // Polls at most 1000 times, idling the main looper and sleeping 5 ms each time, so the
        // wait ends after roughly 5 seconds. An unsettled promise is not an error here; its null
        // code and value are printed.
        for (int i = 0; i < 1000 && !promise.settled.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A promise without a code resolved, so its value is printed; a rejected one prints "code:
        // message".
        System.out.println(function + " -> " + (promise.code == null ? promise.value : promise.code + ": " + promise.message));
    }
}
