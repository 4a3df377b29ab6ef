package callbacks;

import java.io.File;

import ru.lorvelin.clientBaseNeo.importAndExport.ViewModelExplorer;

/**
 * Adapts ViewModelExplorer.mapFile to mapping.Mapper by casting each input to File. An input that
 * is not a File throws ClassCastException.
 */
public final class ExplorerFileFunction implements mapping.Mapper {
    @Override
    public final Object map(Object obj) {
        return ViewModelExplorer.mapFile((File)obj);
    }
}
