/*
 * Dagger factory with no dependencies. get() reads the module's stored OrderParams through the
 * proxy, which rejects null with a NullPointerException. Because the module keeps one instance in
 * a field, repeated get() calls return that same object even without extra caching.
 */
package by.fennozo.magicretouch.module;

import by.fennozo.magicretouch.data.OrderParams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrderParamsModule_ProvideOrderParamsFactory implements Factory<OrderParams> {
  private final OrderParamsModule module;

  public OrderParamsModule_ProvideOrderParamsFactory(OrderParamsModule module) {
    this.module = module;
  }

  @Override
  public OrderParams get() {
    return provideInstance(module);
  }

  /**
   * Nothing is requested from other providers here.
   */
  public static OrderParams provideInstance(OrderParamsModule module) {
    return proxyProvideOrderParams(module);
  }

  public static OrderParamsModule_ProvideOrderParamsFactory create(OrderParamsModule module) {
    return new OrderParamsModule_ProvideOrderParamsFactory(module);
  }

  /**
   * Proxies {@link OrderParamsModule#provideOrderParams()}.
   */
  public static OrderParams proxyProvideOrderParams(OrderParamsModule instance) {
    return Preconditions.checkNotNull(instance.provideOrderParams(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
