/*
 * Bean info for audioclipstream that returns no icon for any icon type.
 */
import java.awt.Image;
import java.beans.SimpleBeanInfo;

public class audioclipstreamBeanInfo
  extends SimpleBeanInfo
{
public Image getIcon(final int iconType) { return null; }
}
