package net.java.ixsator.json;

import net.java.ixsator.BrwsrCtx;

import org.netbeans.html.json.spi.Proto;

/** Operations on model instances. */
public final class Models {
    private Models() {
    }

    /**
     * Gives the model in the given context: the model itself when it already lives there, else
     * an equal, independent copy made in that context.
     * @param <M> the model's class
     * @param model a model instance
     * @param context the context wanted
     * @return a model of the same values in {@code context}
     */
    @SuppressWarnings("unchecked")
    public static <M> M bind(M model, BrwsrCtx context) {
        // The unchecked cast relies on the type found for the model's own class handling M.
        Proto.Type<M> type = (Proto.Type<M>) Proto.Type.find(model.getClass());
        // Contexts are compared by identity, so a distinct context gets a copy even if it holds
        // the same page. The copy leaves the original untouched.
        return type.protoFor(model).getContext() == context ? model : type.cloneTo(model, context);
    }
}
