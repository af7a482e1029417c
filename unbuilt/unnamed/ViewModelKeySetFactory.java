/*
 * Dagger factory that supplies a String qualified as the Hilt view-model key set. get and
 * provideKeySet both return the value from ViewModelKeyModuleB.provide, passed through
 * ProviderHelper.checkNotNull. create hands out one shared factory held in InstanceHolder.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ViewModelKeySetFactory implements Factory<String> {
	@Override
	public String get() {
		return provideKeySet();
	}

	public static ViewModelKeySetFactory create() {
		return ViewModelKeySetFactory.InstanceHolder.getInstance();
	}

	public static String provideKeySet() {
		return ProviderHelper.checkNotNull(ViewModelBindingsModuleB.ViewModelKeyModuleB.provide());
	}

	/**
	 * The nested holder class is loaded on first access, so the JVM creates INSTANCE lazily and
	 * only once.
	 */
	public static final class InstanceHolder {
		public static final ViewModelKeySetFactory INSTANCE = new ViewModelKeySetFactory();

		private InstanceHolder() {
		}

		public static ViewModelKeySetFactory getInstance() {
			return INSTANCE;
		}
	}
}
