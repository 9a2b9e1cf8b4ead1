// The app's base location listener for the Baidu location stand-in (stubs/libs/com/baidu/location):
// it does nothing with a result; screens subclass it and override onReceiveLocation.
package jt.driver.utils.baidu;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class MyLocationListener implements BDLocationListener {
    @Override
    public void onReceiveLocation(BDLocation location) {
    }
}
