package com.game.warriorprince;

import java.lang.reflect.Field;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads javax.* classes in its sandbox, so the MIDP stand-ins in stubs/ would
 * reach the plain android-all classes, whose natives are missing. This runner has the sandbox load
 * javax.microedition.lcdui too, as the device's class loader does.
 */
public class GameRunner extends RobolectricTestRunner
{
	public GameRunner(Class<?> testClass) throws InitializationError
	{
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
	{
		InstrumentationConfiguration c = super.createClassLoaderConfig(method);
		try
		{
			return new InstrumentationConfiguration(get(c, "classNameTranslations"), get(c, "interceptedMethods"),
					get(c, "instrumentedPackages"), get(c, "instrumentedClasses"), get(c, "classesToNotAcquire"),
					get(c, "packagesToNotAcquire"), get(c, "classesToNotInstrument"), get(c, "packagesToNotInstrument"),
					get(c, "classesToNotInstrumentRegex"))
			{
				@Override
				public boolean shouldAcquire(String name)
				{
					return name.startsWith("javax.microedition.lcdui.") || super.shouldAcquire(name);
				}
			};
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(InstrumentationConfiguration c, String name) throws ReflectiveOperationException
	{
		Field f = InstrumentationConfiguration.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(c);
	}
}
