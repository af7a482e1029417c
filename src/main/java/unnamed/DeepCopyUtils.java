/*
 * Deep-copies an object by writing it to an in-memory object stream and reading it back, so every
 * object in its graph must be serializable.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DeepCopyUtils {

    public static final String TAG = "DeepCopyUtils";

    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(T t) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(t);

            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            return (T) ois.readObject();
        } catch (Exception e) {
            Logger3.debug(TAG, e.getMessage());
        }
        return t;
    }
}
