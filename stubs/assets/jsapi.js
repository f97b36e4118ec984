/* Stand-in for Google's chart loader (jsapi.js with the corechart package), which the app's
   analytics page loads from its assets: google.load, google.setOnLoadCallback,
   google.visualization.arrayToDataTable and ColumnChart(element).draw(data, options). It draws
   the rows it is given as grouped columns in SVG: the first column is the label, the other
   columns are series; a {role:'style'} column colours its row, otherwise options.colors does.
   Options read: width, vAxis.title, hAxis.title, colors, legend.position ('none' hides it). */
var google = {
  load: function () {},
  setOnLoadCallback: function (callback) {
    if (document.readyState === 'complete') { callback(); }
    else { window.addEventListener('load', callback); }
  },
  visualization: {
    arrayToDataTable: function (rows) { return rows; },
    ColumnChart: function (element) {
      this.draw = function (rows, options) {
        options = options || {};
        var palette = options.colors || ['#3366cc', '#dc3912', '#ff9900', '#109618'];
        var header = rows[0], series = [], styleColumn = -1, i, j;
        for (i = 1; i < header.length; i++) {
          if (typeof header[i] === 'object') { styleColumn = i; } else { series.push(i); }
        }
        var max = 0;
        for (i = 1; i < rows.length; i++) {
          for (j = 0; j < series.length; j++) { max = Math.max(max, rows[i][series[j]]); }
        }
        var legend = series.length > 1 && !(options.legend && options.legend.position === 'none');
        var width = options.width || element.offsetWidth || 300;
        var height = element.offsetHeight || 200;
        var left = 40, bottom = 40, top = 10, right = legend ? 90 : 10;
        var plotWidth = width - left - right, plotHeight = height - top - bottom;
        var group = plotWidth / Math.max(1, rows.length - 1);
        var bar = group * 0.7 / series.length;
        var svg = '<svg xmlns="http://www.w3.org/2000/svg" width="' + width + '" height="' + height
            + '" font-family="sans-serif" font-size="10">';
        svg += '<line x1="' + left + '" y1="' + (top + plotHeight) + '" x2="' + (left + plotWidth) + '" y2="'
            + (top + plotHeight) + '" stroke="#999"/>';
        svg += '<text x="' + (left - 4) + '" y="' + (top + 8) + '" text-anchor="end">' + max + '</text>';
        svg += '<text x="' + (left - 4) + '" y="' + (top + plotHeight) + '" text-anchor="end">0</text>';
        for (i = 1; i < rows.length; i++) {
          var x = left + (i - 1) * group + group * 0.15;
          for (j = 0; j < series.length; j++) {
            var value = rows[i][series[j]];
            var h = max > 0 ? value / max * plotHeight : 0;
            var color = styleColumn >= 0 ? rows[i][styleColumn] : palette[j % palette.length];
            svg += '<rect x="' + (x + j * bar) + '" y="' + (top + plotHeight - h) + '" width="' + bar
                + '" height="' + h + '" fill="' + color + '"><title>' + value + '</title></rect>';
          }
          svg += '<text x="' + (x + group * 0.35) + '" y="' + (top + plotHeight + 12)
              + '" text-anchor="middle">' + String(rows[i][0]).split(',')[0] + '</text>';
        }
        if (options.hAxis && options.hAxis.title) {
          svg += '<text x="' + (left + plotWidth / 2) + '" y="' + (height - 8) + '" text-anchor="middle" fill="#757575">'
              + options.hAxis.title + '</text>';
        }
        if (options.vAxis && options.vAxis.title) {
          svg += '<text transform="translate(10,' + (top + plotHeight / 2) + ') rotate(-90)" text-anchor="middle">'
              + options.vAxis.title + '</text>';
        }
        for (j = 0; legend && j < series.length; j++) {
          svg += '<rect x="' + (width - right + 8) + '" y="' + (top + j * 16) + '" width="10" height="10" fill="'
              + palette[j % palette.length] + '"/><text x="' + (width - right + 22) + '" y="' + (top + j * 16 + 9)
              + '">' + header[series[j]] + '</text>';
        }
        element.innerHTML = svg + '</svg>';
      };
    }
  }
};
