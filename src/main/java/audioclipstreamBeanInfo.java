import java.awt.Image;
import java.beans.SimpleBeanInfo;

public class audioclipstreamBeanInfo
  extends SimpleBeanInfo
{
public java.awt.Image getIcon(final int iconType) { return null; }
}
