package unnamed;

public interface Context2 {
}
