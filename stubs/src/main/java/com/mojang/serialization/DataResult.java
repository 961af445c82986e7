// Stand-in for DataFixerUpper's com.mojang.serialization.DataResult.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/** Either a value or an error message. */
public final class DataResult<A> {
    private final A value;
    private final String message;

    private DataResult(A value, String message) {
        this.value = value;
        this.message = message;
    }

    public static <A> DataResult<A> success(A value) {
        return new DataResult<>(value, null);
    }

    public static <A> DataResult<A> error(Supplier<String> message) {
        return new DataResult<>(null, message.get());
    }

    public boolean isError() {
        return message != null;
    }

    public Optional<A> result() {
        return isError() ? Optional.empty() : Optional.ofNullable(value);
    }

    /** The error message, or empty on success. */
    public Optional<String> error() {
        return Optional.ofNullable(message);
    }

    /** The value; on error throws IllegalStateException carrying the message. */
    public A getOrThrow() {
        if (isError()) {
            throw new IllegalStateException(message);
        }
        return value;
    }

    public <B> DataResult<B> map(Function<? super A, ? extends B> function) {
        return isError() ? new DataResult<>(null, message) : success(function.apply(value));
    }

    public <B> DataResult<B> flatMap(Function<? super A, ? extends DataResult<B>> function) {
        return isError() ? new DataResult<>(null, message) : function.apply(value);
    }

    /** Rewrites the error message, for example to say where it happened. */
    public DataResult<A> mapError(UnaryOperator<String> function) {
        return isError() ? new DataResult<>(null, function.apply(message)) : this;
    }

    @Override
    public String toString() {
        return isError() ? "DataResult.error[" + message + "]" : "DataResult.success[" + value + "]";
    }
}
