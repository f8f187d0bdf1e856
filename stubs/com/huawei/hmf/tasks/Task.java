// Stand-in for the Huawei Mobile Services task, which no registry serves: a finished task that
// holds a result or an exception and hands it to each listener as it is added.
package com.huawei.hmf.tasks;

public class Task<T> {
    private final T m_result;
    private final Exception m_exception;

    private Task(T result, Exception exception) {
        m_result = result;
        m_exception = exception;
    }

    public static <T> Task<T> success(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> failure(Exception exception) {
        return new Task<>(null, exception);
    }

    public boolean isSuccessful() {
        return m_exception == null;
    }

    public T getResult() {
        return m_result;
    }

    public Exception getException() {
        return m_exception;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (isSuccessful()) {
            listener.onSuccess(m_result);
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (!isSuccessful()) {
            listener.onFailure(m_exception);
        }
        return this;
    }
}
