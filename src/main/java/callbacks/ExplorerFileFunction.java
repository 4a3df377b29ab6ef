package callbacks;

import java.io.File;

import ru.lorvelin.clientBaseNeo.importAndExport.ViewModelExplorer;

/**
 * Adapts ViewModelExplorer.listEntries to androidx.arch.core.util.Function by casting each input to File. An input that
 * is not a File throws ClassCastException.
 */
public final class ExplorerFileFunction implements androidx.arch.core.util.Function {
    @Override
    public final Object apply(Object file) {
        return ViewModelExplorer.listEntries((File)file);
    }
}
