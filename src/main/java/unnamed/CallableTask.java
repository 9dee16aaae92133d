package unnamed;

public abstract class CallableTask<T> extends AsyncTaskWithCallback<Object,Object,T> {
    public abstract T compute() throws Exception;

    @Override
    public T doWork(Object... objects) throws Exception{
        return compute();
    }
}
