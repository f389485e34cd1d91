/**
 * Empty marker interface that AudioPlayer2 implements; it declares no methods.
 */
public interface Listener
{
}
