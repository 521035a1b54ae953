import com.ixnedex.trueweathercities.R;
import com.ixnedex.trueweathercities.moon.MoonPhase;
import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.StandInServer;

/**
 * The start: runs the programs under Robolectric, the host that stands in for Android, and prints
 * what each shows. Not a test: `mvn -Pstart test` runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("app: " + app.getString(R.string.app_name));
        System.out.println("moon: " + new MoonPhase().getIlluminationPercent() + "% lit");
        StandInServer.stop();
    }
}
