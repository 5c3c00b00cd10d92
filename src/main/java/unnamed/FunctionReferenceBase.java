package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

/** A function reference whose name, signature and arity come from Kotlin's reference support. */
public abstract class FunctionReferenceBase extends FunctionReferenceImpl {
    public FunctionReferenceBase(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    public abstract Object apply(Object a, Object b);
}
