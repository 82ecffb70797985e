/*
 * Builds androidx Pools.Pool instances that create objects on demand and reset them on release.
 * ResettingPool wraps a plain pool with a Factory and a Resetter: acquire takes a pooled object or
 * makes a new one, and release resets the object before handing it back to the wrapped pool.
 * Objects implementing Poolable get their StateVerifier recycled flag cleared on acquire and set
 * on release. The list helpers combine this with ArrayList creation and clear() on a
 * SynchronizedPool.
 */
package app.util.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用级别池工厂类
 */
public final class PoolFactory {

  /**
   * One shared resetter that ignores its argument, reused for every element type.
   */
  public static final Resetter<Object> NO_OP_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
          // Do nothing.
        }
      };

  @NonNull
  public static <T extends Poolable> Pools.Pool<T> wrapWithFactory(
          @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
    return wrapWithFactoryAndResetter(pool, factory, PoolFactory.<T>getNoOpResetter());
  }

  @NonNull
  public static <T> Pools.Pool<T> wrapWithFactoryAndResetter(
          @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
    return new ResettingPool<T>(pool, factory, resetter);
  }
  @SuppressWarnings("unchecked")
  @NonNull public static <T> Resetter<T> getNoOpResetter() {
    // The unchecked cast cannot fail at run time because of erasure, and this resetter never
    // touches its argument.
    return (Resetter<T>) NO_OP_RESETTER;
  }

  @NonNull
  public static <T extends Poolable> Pools.Pool<T> createSynchronizedPool(
      int size, @NonNull PoolFactory.Factory<T> factory) {
    return wrapWithFactory(new Pools.SynchronizedPool<T>(size), factory);
  }

  @NonNull
  public static <T> Pools.Pool<List<T>> createDefaultListPool() {
    return createListPool(20);
  }

  /**
   * Lists come back empty from acquire because clear() runs on release; size caps how many idle
   * lists are kept (20 for the default pool), and releases past that cap are not stored.
   */
  @NonNull
  public static <T> Pools.Pool<List<T>> createListPool(int size) {
    Factory<List<T>> factory = new Factory<List<T>>() {
      @NonNull @Override public List<T> create() {
        return new ArrayList<>();
      }
    };
    Resetter<List<T>> resetter = new Resetter<List<T>>() {
      @Override
      public void reset(@NonNull List<T> object) {
        object.clear();
      }
    };
    return wrapWithFactoryAndResetter(new Pools.SynchronizedPool<>(size), factory, resetter);
  }

  /**
   * 可以自动重置对象的池
   * @param <T> 对象类型
   */
  public static final class ResettingPool<T> implements Pools.Pool<T> {
    public final Pools.Pool<T> pool;
    public final Factory<T> factory;
    public final Resetter<T> resetter;

    public ResettingPool(
        @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      // An empty wrapped pool never makes acquire return null here, because the factory fills the
      // gap; the creation is logged only when verbose logging is on for the FactoryPools tag.
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      if (result instanceof Poolable) {
        ((Poolable) result).getStateVerifier().setRecycled(false /*isRecycled*/);
      }
      return result;
    }

    @Override
    public boolean release(@NonNull T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getStateVerifier().setRecycled(true /*isRecycled*/);
      }
      // Reset runs before the wrapped pool decides whether to keep the object, so an object it
      // rejects is still cleared and marked recycled.
      resetter.reset(instance);
      return pool.release(instance);
    }
  }


  /**
   * 创建新对象的工厂
   * @param <T> 类型
   */
  public interface Factory<T> {
    /**
     * 返回一个新的对象
     */
    T create();
  }

  /**
   *释放对象重置对象
   *
   * @param <T> 类型
   */
  public interface Resetter<T> {
    /**
     * 重置进行回收的对象
     *
     * @param object The object to reset.
     */
    void reset(@NonNull T object);
  }


  /**
   * 可池化
   */
  public interface Poolable {
    /**
     * 获取用来验证对象是否被回收的{@link StateVerifier}.
     *
     * @return The {@link StateVerifier} instance.
     */
    @NonNull
    StateVerifier getStateVerifier();
  }
}
