/*
 * Test helpers that play the game host around the mod. config writes talrora.json under
 * target/test-config and reloads it, and reset clears the crystal and anchor state of all six
 * buckets and the server opt-outs before going back to the defaults. hook builds the object that
 * the injected code would run on: the mixin itself, or for an abstract mixin one of the nested
 * Attack subclasses. It fills that object's @Shadow fields from static singleton getters, fits the
 * given arguments to the hook's parameters by type, and invokes the hook. log swaps standard error
 * to capture what is logged during an action.
 */
package com.talrora;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrora.core.ServerOptOut;
import com.talrora.core.TalroRaConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

/**
 * What the host does around the mod in tests: the config file, a disconnect of every bucket, and
 * calls of mixin hooks as the injected code would make them.
 */
public final class TestHost {
    private TestHost() {
    }

    /** The arguments of an intercepted call, as Mixin hands them to a @ModifyArgs hook. */
    public static final class CallArgs extends Args {
        /**
         * Args has no public constructor, so this subclass lets tests build one straight from the
         * intercepted values.
         */
        public CallArgs(Object... values) {
            super(values);
        }

        @Override
        public <T> void set(int index, T value) {
            // Stores into the array that get reads back, with no type check; an index past the end
            // throws ArrayIndexOutOfBoundsException.
            values[index] = value;
        }

        @Override
        public void setAll(Object... all) {
            // Copies all.length values from index 0, so a shorter array leaves the later values as
            // they were and a longer one throws.
            System.arraycopy(all, 0, values, 0, all.length);
        }
    }

    // Mixin merges the abstract attack mixin into its target class; these stand for that class.
    static class Attack1 extends com.talrora.b1.crystal.hook.ClientPlayerInteractionManagerMixin {
    }

    /**
     * hook picks the first nested class assignable to an abstract mixin, so each bucket's attack
     * mixin needs exactly one subclass here.
     */
    static class Attack2 extends com.talrora.b2.crystal.hook.ClientPlayerInteractionManagerMixin {
    }

    static class Attack3 extends com.talrora.b3.crystal.hook.ClientPlayerInteractionManagerMixin {
    }

    static class Attack4 extends com.talrora.b4.crystal.hook.ClientPlayerInteractionManagerMixin {
    }

    static class Attack5 extends com.talrora.b5.crystal.hook.ClientPlayerInteractionManagerMixin {
    }

    static class Attack6 extends com.talrora.b6.crystal.hook.ClientPlayerInteractionManagerMixin {
    }

    /** Writes talrora.json into a config dir under target/ and reloads it; "{}" gives the defaults. */
    public static void config(String json) throws Exception {
        // Setting the property first means the file below is written into that directory rather
        // than the real config dir.
        System.setProperty("fabric.configDir", Path.of("target", "test-config").toString());
        Files.writeString(FabricLoader.getInstance().getConfigDir().resolve("talrora.json"), json);
        // Writing alone changes nothing the mod reads; only reload applies the new file.
        TalroRaConfig.reload();
    }

    /** Clears the crystal and anchor state of every bucket and the server opt-outs; default config. */
    public static void reset() throws Exception {
        for (int n = 1; n <= 6; n++) {
            // The bucket classes are looked up by name so that one loop covers b1 to b6; a missing
            // class fails reset with ClassNotFoundException.
            Class.forName("com.talrora.b" + n + ".crystal.CrystalHandler").getMethod("handleDisconnect").invoke(null);
            Class.forName("com.talrora.b" + n + ".anchor.AnchorHandler").getMethod("onWorldDisconnect").invoke(null);
        }
        ServerOptOut.onDisconnect();
        // The defaults come last, after all state is cleared, so every test starts from an empty
        // state with the default config.
        config("{}");
    }

    /**
     * Calls hook {@code method} of mixin {@code com.talrora.<mixin>} as the injected code would: on an
     * instance whose @Shadow fields hold the game's singletons, each argument going to the first
     * free parameter of its type, a fresh cancellable callback where none is given, and null or 0
     * for the parameters the hook does not use.
     */
    public static void hook(String mixin, String method, Object... args) throws Exception {
        Class<?> type = Class.forName("com.talrora." + mixin);
        // Takes the first declared method with that name, so hook names are assumed to be unique
        // within a mixin.
        Method hook = Arrays.stream(type.getDeclaredMethods()).filter(m -> m.getName().equals(method)).findFirst().orElseThrow();
        // An abstract mixin cannot be instantiated, so the matching Attack subclass is built
        // instead.
        Class<?> concrete = !Modifier.isAbstract(type.getModifiers()) ? type
                : Stream.of(TestHost.class.getDeclaredClasses()).filter(type::isAssignableFrom).findFirst().orElseThrow();
        Object instance = concrete.getDeclaredConstructor().newInstance();
        // Walks up to Object so that @Shadow fields declared on the abstract mixin above the
        // Attack class are filled too.
        for (Class<?> c = concrete; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Shadow.class)) {
                    field.setAccessible(true);
                    field.set(instance, singleton(field.getType()));
                }
            }
        }
        List<Object> unused = new ArrayList<>(Arrays.asList(args));
        Class<?>[] params = hook.getParameterTypes();
        Object[] values = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            // The default of the parameter's type: null, or a boxed 0 whose class matches the arguments.
            Object zero = Array.get(Array.newInstance(params[i], 1), 0);
            Class<?> boxed = zero == null ? params[i] : zero.getClass();
            // Each argument is used once, in order; with two float parameters and arguments 1f and
            // 2f, the first parameter gets 1f and the second 2f.
            Object given = unused.stream().filter(boxed::isInstance).findFirst().orElse(null);
            unused.remove(given);
            // A given argument wins; otherwise a callback parameter gets a cancellable callback
            // named after the hook, and any other parameter gets its default.
            values[i] = given != null ? given
                    : params[i] == CallbackInfoReturnable.class ? new CallbackInfoReturnable<>(method, true)
                    : params[i] == CallbackInfo.class ? new CallbackInfo(method, true)
                    : zero;
        }
        // A leftover argument means no free parameter had its type, which would otherwise be
        // dropped silently.
        assertTrue(unused.isEmpty(), method + " takes no " + unused);
        hook.setAccessible(true);
        try {
            hook.invoke(instance, values);
        } catch (InvocationTargetException e) {
            // Unwraps so the test sees the hook's own exception; an Error such as AssertionError
            // is not an Exception, so it stays wrapped.
            throw e.getCause() instanceof Exception cause ? cause : e;
        }
    }

    /**
     * Unlike Runnable, lets the action throw checked exceptions.
     */
    public interface Action {
        void run() throws Exception;
    }

    /** What the log (slf4j-simple, on standard error) gets while the action runs. */
    public static String log(Action action) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer straight away.
        System.setErr(new PrintStream(captured, true));
        try {
            action.run();
        } finally {
            // Restored in finally, so a throwing action still gives standard error back; in that
            // case the exception propagates and the captured text is lost.
            System.setErr(err);
        }
        return captured.toString();
    }

    /**
     * Returns the result of the first public static no-argument method whose return type is
     * exactly the field's type; if there is none, orElseThrow fails with NoSuchElementException.
     */
    private static Object singleton(Class<?> type) throws Exception {
        return Arrays.stream(type.getMethods())
                .filter(m -> Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 0 && m.getReturnType() == type)
                .findFirst().orElseThrow().invoke(null);
    }
}
