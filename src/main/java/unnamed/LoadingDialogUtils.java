package unnamed;

/**
 * The loading spinner under the name the AI chat history fragments import; one spinner serves
 * both names: {@link LoadingDialogUtils2}.
 */
public class LoadingDialogUtils extends LoadingDialogUtils2 {
}
