package unnamed;

/** The values LazyProvider makes, under the name the channel store asks for them by. */
public final class LazyFactory implements Task2 {
    public final LazyProvider provider;

    public LazyFactory(int kind) {
        this.provider = new LazyProvider(kind);
    }

    @Override
    public final Object invoke() {
        return this.provider.invoke();
    }
}
