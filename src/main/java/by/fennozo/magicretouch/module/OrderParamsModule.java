/*
 * Returns the single OrderParams created with the module, so every request to this module instance
 * gets the same object.
 */
package by.fennozo.magicretouch.module;

import by.fennozo.magicretouch.data.OrderParams;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class OrderParamsModule {
    private OrderParams orderParams = new OrderParams();

    @Singleton
    @Provides
    public OrderParams provideOrderParams() {
        return orderParams;
    }
}
